// Stand-in: CameraX internal, declared only so library code compiles.
package e1;

public class g_2 {
}
