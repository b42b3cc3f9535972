// Stand-in: Flutter plugin internal, declared only so library code compiles.
package zc;

public class b {
    public static Object a() { return null; }
}
