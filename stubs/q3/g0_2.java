// Stand-in: media3 internal, declared only so library code compiles.
package q3;

public class g0_2 extends RuntimeException {
    public static g0_2 b(String a0, Throwable a1) { return null; }
}
