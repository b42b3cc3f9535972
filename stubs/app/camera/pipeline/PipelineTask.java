// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class PipelineTask implements Runnable {
    public PipelineTask(int a0, userinfo.UserInfoStore a1) {
    }
    public void run() { }
}
