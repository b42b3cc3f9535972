// Stand-in: library internal, declared only so library code compiles.
package app.adapter;

public class g1_2 {
    public static void b(Object a0, Object a1) { }
    public static void a(Object a0, Throwable a1) { }
}
