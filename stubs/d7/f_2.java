// Stand-in: library internal, declared only so library code compiles.
package d7;

public class f_2 {
    public static boolean a(Object a0) { return false; }
}
