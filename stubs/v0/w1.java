// Stand-in: library internal, declared only so library code compiles.
package v0;

public class w1 {
    public void d() { }
    public Completer k;
    public boolean f;
    public android.util.Size b;
    public void b(android.view.Surface a0, Object a1, Object a2) { }
    public void c(Object a0, Object a1) { }
    public static class Completer { public boolean b(Object value) { return false; } }
}
