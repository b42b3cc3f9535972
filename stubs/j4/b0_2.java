// Stand-in: media3 internal, declared only so library code compiles.
package j4;

public class b0_2 {
    public static b0_2 c;
    public long a;
    public static b0_2 a(String a0) { return null; }
}
