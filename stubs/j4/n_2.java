// Stand-in: media3 internal, declared only so library code compiles.
package j4;

public class n_2 {
    public o9.i0_2 a;
    public n_2(app.core.ValueHolder a0) { }
    public String b(String a0) { return null; }
    public static String a(String a0) { return null; }
}
