// Stand-in: CameraX internal, declared only so library code compiles.
package b1;

public class v1_2 {
    public Object e;
    public Object d;
}
