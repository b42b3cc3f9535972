// Stand-in: library internal, declared only so library code compiles.
package v2;

public interface h {
    y0_2 g(android.view.View view, y0_2 insets);
}
