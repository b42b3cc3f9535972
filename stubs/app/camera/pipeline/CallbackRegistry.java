// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class CallbackRegistry {
    public java.util.List requests;
}
