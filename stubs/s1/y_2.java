// Stand-in: CameraX internal, declared only so library code compiles.
package s1;

public class y_2 {
    public v1.c_2 a;
}
