// Stand-in: media3 internal, declared only so library code compiles.
package j4;

public class m_2 {
    public a4.j_2 a;
    public Listener b;
    public String c;
    public android.util.SparseArray f;
    public a0.f_2 g;
    public android.net.Uri J;
    public Channel K;
    public b4.u_2 L;
    public String M;
    public long N;
    public l_2 O;
    public z.Auth P;
    public int Q;
    public boolean S;
    public long U;
    public static void a(m_2 a0, Throwable a1) { }
    public void j() { }
    public interface Listener { void f(long a0, o9.h0_2 a1); }
    public static class Channel { public void j(java.util.List a0) { } }
}
