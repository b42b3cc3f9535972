// Stand-in: media3 internal, declared only so library code compiles.
package j4;

public class l_2 implements Runnable {
    public android.os.Handler a;
    public boolean c;
    public l_2(m_2 a0, long a1) { }
    public void run() { }
}
