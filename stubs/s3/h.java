// Stand-in: media3 internal, declared only so library code compiles.
package s3;

public class h {
    public static String b;
    public String a;
    public h(String a0) { }
}
