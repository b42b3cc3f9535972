// Stand-in: library internal, declared only so library code compiles.
package util;

public class Utils {
    public static String deviceInfo;
    public static int ceilDivide(int a0, int a1) { return 0; }
}
