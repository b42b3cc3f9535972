// Stand-in: media3 internal, declared only so library code compiles.
package n4;

public class h0_2 {
    public d4.r.Tracks s() { return null; }
}
