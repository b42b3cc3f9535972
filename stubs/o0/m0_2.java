// Stand-in: library internal, declared only so library code compiles.
package o0;

public class m0_2 {
    public Object d_2;
    public Object g;
    public Object i;
}
