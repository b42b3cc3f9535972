// Stand-in: media3 internal, declared only so library code compiles.
package y3;

public class e_2 {
    public e_2(t3.z a0) { }
}
