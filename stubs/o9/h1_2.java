// Stand-in: Guava internal, declared only so library code compiles.
package o9;

public class h1_2 {
    public static h1_2 c(int a0, Object[] a1, Object a2) { return null; }
    public Keys keySet() { return null; }
    public static class Keys { public java.util.Iterator g_4() { return null; } }
}
