// Stand-in: Firebase (datatransport) internal, declared only so library code compiles.
package u7;

public class i_2 {
    public i_2 b(r7.d a0) { return null; }
}
