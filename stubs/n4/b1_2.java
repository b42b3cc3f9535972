// Stand-in: media3 internal, declared only so library code compiles.
package n4;

public class b1_2 {
    public void C(v4.a0_2 a0) { }
}
