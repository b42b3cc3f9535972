// Stand-in: CameraX/media3 internal, declared only so library code compiles.
package d1;

public class s_2 {
    public static int k(int a0) { return 0; }
}
