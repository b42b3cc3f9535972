// Stand-in: library internal, declared only so library code compiles.
package insets;

public interface InsetsListener {
    WindowInsetsState onApplyWindowInsets(android.view.View view, WindowInsetsState insetsState);
}
