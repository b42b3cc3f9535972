// Stand-in: CameraX internal, declared only so library code compiles.
package e2;

public class l_2 {
    public l_2(i_2 a0) { }
    public boolean b(Throwable a0) { return false; }
}
