// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class ImageInput {
    public CaptureHandler request;
    public android.media.Image image;
}
