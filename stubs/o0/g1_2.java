// Stand-in: CameraX internal, declared only so library code compiles.
package o0;

public class g1_2 {
    public g1_2(int a0, Object a1) { }
}
