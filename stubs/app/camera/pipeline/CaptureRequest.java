// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class CaptureRequest {
    public boolean aborted;
    public Capture capture;
    public static class Capture { public java.util.concurrent.Future future; }
    public void markComplete() { }
    public app.camera.pipeline.CaptureCallbacks callbacks;
}
