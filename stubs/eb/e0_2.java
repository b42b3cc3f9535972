// Stand-in: Firebase installations internal, declared only so library code compiles.
package eb;

public class e0_2 {
    public j9.o_2 a(b0_2 a0) { return null; }
    public void c() { }
}
