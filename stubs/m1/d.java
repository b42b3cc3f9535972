// Stand-in: CameraX internal, declared only so library code compiles.
package m1;

public class d {
    public d(e_2 a0, android.graphics.SurfaceTexture a1, android.view.Surface a2) { }
}
