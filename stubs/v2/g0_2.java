// Stand-in: library internal, declared only so library code compiles.
package v2;

public class g0_2 extends m0_2 {
    public g0_2(v2.y0_2 a0) {
    }
}
