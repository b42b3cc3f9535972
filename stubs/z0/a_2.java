// Stand-in: library internal, declared only so library code compiles.
package z0;

public class a_2 extends e_2 {
    public a_2(x0.c_2 a0) {
    }
}
