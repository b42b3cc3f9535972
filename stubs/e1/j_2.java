// Stand-in: library internal, declared only so library code compiles.
package e1;

public class j_2 {
    public static void c(String a0, String a1) { }
    public static java.util.Map L(Object a0) { return null; }
    public static void d(String a0, String a1, Throwable a2) { }
    public static void X(String a0, String a1, Throwable a2) { }
    public static void W(String a0, String a1) { }
}
