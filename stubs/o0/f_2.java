// Stand-in: CameraX internal, declared only so library code compiles.
package o0;

public class f_2 implements Runnable {
    public f_2(n_2 a0, e2.i_2 a1, int a2) { }
    public void run() { }
}
