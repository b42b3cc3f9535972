// Stand-in: CameraX internal, declared only so library code compiles.
package app.dispatch;

public class f_2 {
    public Object a;
    public void b() { }
}
