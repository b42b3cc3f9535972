// Stand-in: CameraX internal, declared only so library code compiles.
package o0;

public class g_2 {
}
