// Stand-in: CameraX internal, declared only so library code compiles.
package o0;

public class k2_2 {
    public void onImageReleased(android.media.ImageWriter a0) { }
}
