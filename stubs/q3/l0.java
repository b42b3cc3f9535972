// Stand-in: library internal, declared only so library code compiles.
package q3;

public class l0 {
    public l0(v2.y0_2 a0) {
    }
}
