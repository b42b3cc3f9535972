// Stand-in: CameraX/media3 internal, declared only so library code compiles.
package l1;

public class l_2 {
    public l_2(o_2 a0, int a1, int a2) { }
}
