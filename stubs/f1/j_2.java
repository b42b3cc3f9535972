// Stand-in: library internal, declared only so library code compiles.
package f1;

public class j_2 {
    public static d_2 f(Object a0) { return null; }
    public static void a(Object a0, Object a1, java.util.concurrent.Executor a2) { }
}
