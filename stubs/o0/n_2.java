// Stand-in: library internal, declared only so library code compiles.
package o0;

public class n_2 {
    public static int v(Object a0, int a1) { return 0; }
    public java.util.concurrent.Executor c;
    public void B(o0_2 a0) { }
}
