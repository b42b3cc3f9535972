// Stand-in: library internal, declared only so library code compiles.
package s0;

public class b {
    public Object b_2;
}
