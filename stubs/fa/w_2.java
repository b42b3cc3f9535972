// Stand-in: Flutter embedding internal, declared only so library code compiles.
package fa;

public class w_2 implements Runnable {
    public w_2(i8.e_2 a0, fc.c_2 a1, long a2, int a3) { }
    public void run() { }
}
