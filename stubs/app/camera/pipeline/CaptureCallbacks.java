// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class CaptureCallbacks {
    public java.util.concurrent.Executor executor;
    public support.MultiCallback callback;
}
