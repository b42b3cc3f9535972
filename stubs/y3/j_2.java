// Stand-in: library internal, declared only so library code compiles.
package y3;

public class j_2 {
    public Object v;
    public Object l;
}
