// Stand-in: media3 internal, declared only so library code compiles.
package x3;

public class p_2 {
    public p_2(int a0, boolean a1) { }
}
