// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class CaptureRequest {
    public boolean aborted;
    public Object capture;
    public void markComplete() { }
    public app.camera.pipeline.CaptureCallbacks callbacks;
}
