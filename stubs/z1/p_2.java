// Stand-in: library internal, declared only so library code compiles.
package z1;

public class p_2 {
    public java.util.concurrent.atomic.AtomicBoolean f;
    public boolean h;
    public void c() { }
    public Object d_2;
    public Object b() { return null; }
    public void b(Object a0) { }
}
