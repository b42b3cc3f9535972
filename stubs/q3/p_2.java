// Stand-in: media3 internal, declared only so library code compiles.
package q3;

public class p_2 {
    public int u;
    public int v;
    public int z;
    public float A;
}
