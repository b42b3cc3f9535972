// Stand-in: library internal, declared only so library code compiles.
package preview;

public class PreviewListener {
    public PreviewListener(int a0, int a1, concurrent.Completer a2) {
    }
}
