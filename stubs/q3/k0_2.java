// Stand-in: library internal, declared only so library code compiles.
package q3;

public class k0_2 {
    public void v(int a0) { }
    public void i(int a0) { }
    public void s(int a0) { }
    public void n(q3.z a0, int a1) { }
}
