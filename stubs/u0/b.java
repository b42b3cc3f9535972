// Stand-in: CameraX internal, declared only so library code compiles.
package u0;

public class b {
    public boolean a;
    public boolean b;
    public o0.n_2 c;
    public java.util.concurrent.Executor d;
    public e2.i_2 g;
}
