// Stand-in: CameraX internal, declared only so library code compiles.
package l1;

public class a_2 {
}
