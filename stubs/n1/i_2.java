// Stand-in: CameraX internal, declared only so library code compiles.
package n1;

public class i_2 {
    public static void d(java.util.concurrent.atomic.AtomicBoolean a0, boolean a1) { }
    public static void c(Thread a0) { }
}
