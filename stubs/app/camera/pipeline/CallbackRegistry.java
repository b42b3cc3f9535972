// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class CallbackRegistry {
    public Object requests;
}
