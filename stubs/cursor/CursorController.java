// Stand-in: library internal, declared only so library code compiles.
package cursor;

public class CursorController {
    public Object view;
    public static java.util.Map cursorIds;
}
