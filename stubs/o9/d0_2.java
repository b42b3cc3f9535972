// Stand-in: Guava internal, declared only so library code compiles.
package o9;

public class d0_2 {
    public d0_2(int a0) { }
    public void b(Object a0) { }
    public c1_2 g() { return null; }
}
