// Stand-in: media3 internal, declared only so library code compiles.
package x3;

public class v_2 {
    public a0_2 a;
}
