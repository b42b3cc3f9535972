// Stand-in: media3 internal, declared only so library code compiles.
package j4;

public class f0_2 {
    public static Object a(String a0) { return null; }
}
