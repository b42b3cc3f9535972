// Stand-in: library internal, declared only so library code compiles.
package q3;

public class k0_2 {
    public Object v(int a0) { return null; }
    public Object i(int a0) { return null; }
    public k0_2(v2.y0_2 a0) {
    }
    public Object s(int a0) { return null; }
    public Object n(q3.z a0, int a1) { return null; }
}
