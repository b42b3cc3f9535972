// Stand-in: library internal, declared only so library code compiles.
package m;

public class e_2 {
    public Object d;
    public void i(int a0, Object a1) { }
}
