// Stand-in: library internal, declared only so library code compiles.
package k6;

public class a_2 implements Runnable {
    public a_2(Object a0, Object a1, int a2, int a3) {
    }
    public void run() { }
}
