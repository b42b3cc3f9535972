// Stand-in: CameraX internal, declared only so library code compiles.
package b1;

public class n2_2 {
}
