// Stand-in: library internal, declared only so library code compiles.
package ui;

public class CursorMap extends java.util.HashMap {
    public CursorMap(int a0) {
    }
}
