// Stand-in: media3 internal, declared only so library code compiles.
package q3;

public class s0_2 {
    public Object c;
}
