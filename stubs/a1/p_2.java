// Stand-in: CameraX internal, declared only so library code compiles.
package a1;

public class p_2 {
    public p_2(int a0, Object a1, Object a2) { }
}
