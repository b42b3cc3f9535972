// Stand-in: media3 internal, declared only so library code compiles.
package j4;

public class c0_2 {
    public static o9.c1_2 a(android.net.Uri a0, String a1) { return null; }
}
