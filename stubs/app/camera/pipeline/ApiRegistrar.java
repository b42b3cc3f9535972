// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class ApiRegistrar {
    public Object instanceManager;
    public Object messenger;
    public Object codec() { return null; }
}
