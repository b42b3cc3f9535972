// Stand-in: CameraX internal, declared only so library code compiles.
package g1;

public class d {
    public d(int a0, Object a1, Object a2) { }
}
