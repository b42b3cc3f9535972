// Stand-in: CameraX internal, declared only so library code compiles.
package s1;

public class x_2 {
    public Object b_2;
}
