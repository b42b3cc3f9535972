// Stand-in: CameraX/media3 internal, declared only so library code compiles.
package l1;

public class o_2 {
}
