// Stand-in: CameraX internal, declared only so library code compiles.
package m1;

public class c_2 {
    public Object d_2;
    public Object f;
    public int o;
    public int p;
    public void h(android.view.Surface a0) { }
}
