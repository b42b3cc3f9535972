// Stand-in: CameraX internal, declared only so library code compiles.
package l1;

public class e_2 {
    public e_2(f_2 a0, v0.w1 a1, android.graphics.SurfaceTexture a2, android.view.Surface a3) { }
}
