// Stand-in: library internal, declared only so library code compiles.
package cursor;

public interface CursorHandler {
}
