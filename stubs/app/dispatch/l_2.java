// Stand-in: CameraX internal, declared only so library code compiles.
package app.dispatch;

public class l_2 {
    public void l() { }
}
