// Stand-in: media3 internal, declared only so library code compiles.
package x3;

public class a0_2 implements n_2 {
    public q3.p_2 T;
    public void S() { }
    public long n() { return 0; }
    public void L(android.view.Surface a0) { }
    public boolean a0;
    public HandlerWrapper n;
    public interface HandlerWrapper { void e(int a0, Object a1); }
}
