// Stand-in: library internal, declared only so library code compiles.
package v0;

public class w1 {
    public void d() { }
    public Completer k;
    public static class Completer { public boolean b(Object value) { return false; } }
}
