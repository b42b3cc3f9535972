// Stand-in: library internal, declared only so library code compiles.
package z1;

public class x_2 {
    public void b(int a0, String a1, Throwable a2) { }
    public z1.p_2 r;
    public java.util.concurrent.Executor i;
    public boolean N;
}
