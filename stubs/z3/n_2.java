// Stand-in: library internal, declared only so library code compiles.
package z3;

public class n_2 implements Runnable {
    public n_2(t4.c0_2 a0, Exception a1, int a2) {
    }
    public void run() { }
}
