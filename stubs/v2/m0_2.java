// Stand-in: library internal, declared only so library code compiles.
package v2;

public class m0_2 {
    public void d(int a0, Object a1) { }
    public y0_2 b() { return null; }
}
