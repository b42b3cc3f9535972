// Stand-in: library internal, declared only so library code compiles.
package qc;

public class h {
    public h(int a0, Object a1) {
    }
}
