// Stand-in: library internal, declared only so library code compiles.
package t4;

public class c0_2 {
    public android.os.Handler a;
    public x3.v_2 b;
}
