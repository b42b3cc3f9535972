// Stand-in: CameraX internal, declared only so library code compiles.
package o0;

public class l_2 {
    public Object b;
}
