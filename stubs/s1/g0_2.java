// Stand-in: library internal, declared only so library code compiles.
package s1;

public class g0_2 {
    public z1.x_2 r;
    public void i(int a0) { }
    public Object D;
    public int U;
    public android.net.Uri K;
    public boolean Y;
    public void K(boolean a0) { }
}
