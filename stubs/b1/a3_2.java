// Stand-in: CameraX internal, declared only so library code compiles.
package b1;

public class a3_2 {
    public boolean f;
    public boolean e;
}
