// Stand-in: library internal, declared only so library code compiles.
package ui;

public class CursorMap {
    public CursorMap(int a0) {
    }
    public void put(String a0, int a1) { }
    public void put(String a0, Integer a1) { }
}
