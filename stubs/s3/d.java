// Stand-in: media3 internal, declared only so library code compiles.
package s3;

public class d {
    public static String a, b, c, d, e;
    public static android.os.Bundle a(android.text.Spanned a0, Object a1, int a2, android.os.Bundle a3) { return null; }
}
