// Stand-in: library internal, declared only so library code compiles.
package CursorController;

public class cursorIds {
}
