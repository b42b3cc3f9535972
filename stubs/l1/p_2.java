// Stand-in: CameraX internal, declared only so library code compiles.
package l1;

public class p_2 {
    public android.view.Surface j(Object a0, Object a1) { return null; }
}
