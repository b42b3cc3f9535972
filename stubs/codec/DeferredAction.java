// Stand-in: library internal, declared only so library code compiles.
package codec;

public class DeferredAction {
    public DeferredAction(int a0, preview.PreviewController a1, preview.PreviewListener a2) {
    }
}
