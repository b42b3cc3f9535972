// Stand-in: library internal, declared only so library code compiles.
package app.camera.pipeline;

public class ErrorEvent {
    public java.util.concurrent.Executor executor;
}
