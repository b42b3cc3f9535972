// Stand-in: library internal, declared only so library code compiles.
package d4;

public class f_2 {
    public Object a;
    public Object b_2;
    public Object c;
}
