// Stand-in: library internal, declared only so library code compiles.
package views;

public class PointerView {
}
