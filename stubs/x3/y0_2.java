// Stand-in: library internal, declared only so library code compiles.
package x3;

public class y0_2 {
    public q3.r0_2 a;
}
