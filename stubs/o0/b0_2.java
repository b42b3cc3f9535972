// Stand-in: CameraX internal, declared only so library code compiles.
package o0;

public class b0_2 {
    public boolean i0;
    public int n0;
    public void J(boolean a0) { }
    public State a;
    public void v(String a0, Throwable a1) { }
    public void L() { }
    public static class State { public Object b_2; }
}
