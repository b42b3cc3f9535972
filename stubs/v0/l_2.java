// Stand-in: CameraX/media3 internal, declared only so library code compiles.
package v0;

public class l_2 {
    public int b;
}
