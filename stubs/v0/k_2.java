// Stand-in: CameraX/media3 internal, declared only so library code compiles.
package v0;

public class k_2 {
    public android.view.Surface b;
}
