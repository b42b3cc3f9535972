// Stand-in: library internal, declared only so library code compiles.
package gf;

public class a_2 {
    public static void m(boolean a0) { }
    public static void z(boolean a0) { }
    public static void M(Object a0) { }
}
