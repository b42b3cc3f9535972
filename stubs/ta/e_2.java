// Stand-in: library internal, declared only so library code compiles.
package ta;

public class e_2 {
    public e_2(java.io.Writer a0, Object a1, Object a2, Object a3, Object a4) {
    }
    public void h(Object a0) throws java.io.IOException { }
    public void j() { }
    public java.io.Writer b;
}
