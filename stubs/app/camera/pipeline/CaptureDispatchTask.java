// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class CaptureDispatchTask implements Runnable {
    public CaptureDispatchTask(app.camera.pipeline.CaptureCallbacks a0, Object a1, int a2) {
    }
    public void run() { }
}
