// Stand-in: CameraX/media3 internal, declared only so library code compiles.
package qc;

public class a_2 {
    public a_2(int a0, Object a1, Object a2) { }
}
