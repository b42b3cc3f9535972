// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class CaptureDispatchTask implements Runnable {
    public CaptureDispatchTask(app.camera.pipeline.CaptureCallbacks a0, capture.CapturedImage a1, int a2) {
    }
    public CaptureDispatchTask(app.camera.pipeline.CaptureCallbacks a0, android.graphics.Bitmap a1, int a2) {
    }
    public void run() { }
}
