// Stand-in: Firebase (datatransport) internal, declared only so library code compiles.
package u7;

public class o_2 {
    public Uploader d;
    public static o_2 a() { return null; }
    public static class Uploader { public void c(i_2 a0, int a1) { } }
}
