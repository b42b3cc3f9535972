// Stand-in: library internal, declared only so library code compiles.
package camera;

public class SurfaceHandle {
    public void release() { }
}
