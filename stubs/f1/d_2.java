// Stand-in: CameraX internal, declared only so library code compiles.
package f1;

public class d_2 {
    public void a(Object a0, java.util.concurrent.Executor a1) { }
}
