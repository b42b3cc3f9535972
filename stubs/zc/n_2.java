// Stand-in: library internal, declared only so library code compiles.
package zc;

public class n_2 {
    public static Object a;
}
