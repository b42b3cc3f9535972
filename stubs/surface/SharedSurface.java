// Stand-in: library internal, declared only so library code compiles.
package surface;

public class SharedSurface {
    public void close() { }
    public void release() { }
    public void acquire() throws SurfaceSink { }
}
