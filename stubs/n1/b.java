// Stand-in: CameraX/media3 internal, declared only so library code compiles.
package n1;

public class b {
    public int f;
    public boolean g;
}
