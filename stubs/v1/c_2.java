// Stand-in: CameraX internal, declared only so library code compiles.
package v1;

public class c_2 {
    public boolean q;
    public int g;
    public void a() { }
}
