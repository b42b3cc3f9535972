// Stand-in: CameraX internal, declared only so library code compiles.
package v0;

public class j_2 {
    public j_2(l1.p_2 a0) { }
}
