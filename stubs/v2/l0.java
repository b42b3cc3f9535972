// Stand-in: library internal, declared only so library code compiles.
package v2;

public class l0 extends m0_2 {
    public l0(y0_2 insets) {
    }
}
