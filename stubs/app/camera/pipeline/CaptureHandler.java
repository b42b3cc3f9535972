// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class CaptureHandler {
    public app.camera.pipeline.CaptureRequest request;
    public CaptureRequest status;
}
