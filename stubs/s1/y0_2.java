// Stand-in: CameraX/media3 internal, declared only so library code compiles.
package s1;

public class y0_2 {
}
