// Stand-in: library internal, declared only so library code compiles.
package l1;

public class h {
    public void l() { }
    public android.view.Surface b;
    public Object n;
    public Object g;
    public void a() { }
    public Object d_2;
    public Object f;
    public int c_3;
    public void h(android.view.Surface a0) { }
}
