// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class ProcessTask implements Runnable {
    public ProcessTask(app.camera.pipeline.ErrorEvent a0, app.camera.pipeline.ImageInput a1, int a2) {
    }
    public void run() { }
}
