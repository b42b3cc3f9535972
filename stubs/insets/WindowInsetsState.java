// Stand-in: library internal, declared only so library code compiles.
package insets;

public class WindowInsetsState {
    public Impl impl;
    public interface Impl { android.graphics.Insets getSystemInsets(); }
}
