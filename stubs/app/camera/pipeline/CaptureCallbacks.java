// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class CaptureCallbacks {
    public Object executor;
    public support.MultiCallback callback;
}
