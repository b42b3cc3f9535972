// Stand-in: library internal, declared only so library code compiles.
package x9;

public class b {
    public b(int a0, Object a1) {
    }
}
