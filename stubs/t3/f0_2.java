// Stand-in: media3 internal, declared only so library code compiles.
package t3;

public class f0_2 {
    public static String a_4;
    public static long N(long a0) { return 0; }
}
