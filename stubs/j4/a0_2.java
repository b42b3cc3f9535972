// Stand-in: media3 internal, declared only so library code compiles.
package j4;

public class a0_2 {
    public int b;
    public n_2 c;
}
