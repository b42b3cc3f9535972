// Stand-in: library internal, declared only so library code compiles.
package preview;

public class PreviewController {
    public preview.PreviewSurfaceHolder holder;
    public void execute(codec.DeferredAction a0, futures.CompleterCallback a1) { }
}
