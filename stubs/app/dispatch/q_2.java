// Stand-in: CameraX internal, declared only so library code compiles.
package app.dispatch;

public class q_2 {
    public java.util.concurrent.atomic.AtomicReference f0;
    public Object Z;
    public Object S(s1.x_2 a0, Object a1, int a2) { return null; }
}
