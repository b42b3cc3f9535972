// Stand-in: library internal, declared only so library code compiles.
package shared;

public class SupportUtils {
    public static Object directExecutor() { return null; }
    public static void warn(Object a0, String a1) { }
    public static Object debug(String a0, String a1) { return null; }
}
