// Stand-in: media3 internal, declared only so library code compiles.
package s3;

public class g_2 {
    public static String d, e, f;
    public int a, b, c;
    public g_2(int a0, int a1, int a2) { }
}
