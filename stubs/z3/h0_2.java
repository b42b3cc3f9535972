// Stand-in: library internal, declared only so library code compiles.
package z3;

public class h0_2 {
    public t4.c0_2 k1;
}
