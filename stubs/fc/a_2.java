// Stand-in: Flutter embedding internal, declared only so library code compiles.
package fc;

public class a_2 implements Runnable {
    public a_2(c_2 a0, android.content.Context a1, android.os.Handler a2, Runnable a3, int a4) { }
    public void run() { }
}
