// Stand-in: AppCompat internal, declared only so library code compiles.
package h0;

public class b0_2 {
    public Object b;
    public Object c;
}
