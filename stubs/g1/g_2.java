// Stand-in: library internal, declared only so library code compiles.
package g1;

public class g_2 {
    public static boolean z(Object a0) { return false; }
}
