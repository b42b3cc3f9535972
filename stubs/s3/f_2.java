// Stand-in: media3 internal, declared only so library code compiles.
package s3;

public class f_2 {
    public static String c, d;
    public String a;
    public int b;
    public f_2(String a0, int a1) { }
}
