// Stand-in: library internal, declared only so library code compiles.
package insets;

public interface InsetsListener {
}
