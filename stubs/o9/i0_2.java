// Stand-in: Guava internal, declared only so library code compiles.
package o9;

public class i0_2 {
    public h1_2 d;
    public h0_2 g(Object a0) { return null; }
}
