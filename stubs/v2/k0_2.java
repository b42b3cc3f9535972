// Stand-in: library internal, declared only so library code compiles.
package v2;

public class k0_2 extends m0_2 {
    public k0_2(y0_2 insets) {
    }
}
