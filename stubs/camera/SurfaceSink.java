// Stand-in: library internal, declared only so library code compiles.
package camera;

public class SurfaceSink {
    public SurfaceSink(String a0, camera.SurfaceHandle a1) {
    }
}
