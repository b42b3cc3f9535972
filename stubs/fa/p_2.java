// Stand-in: media3 internal, declared only so library code compiles.
package fa;

public class p_2 {
    public Object b_2;
    public p_2(j4.n_2 a0, Object a1, boolean a2) { }
    public void m0(p_2 a0) { }
    public void n0() { }
}
