// Stand-in: library internal, declared only so library code compiles.
package e2;

public class i_2 {
    public void b(z1.x_2 a0) { }
    public Object a;
    public l_2 b;
    public m_2 c;
    public boolean d(Throwable a0) { return false; }
}
