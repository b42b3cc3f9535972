// Stand-in: CameraX internal, declared only so library code compiles.
package b1;

public class k2_2 {
    public void a(n2_2 a0) { }
}
