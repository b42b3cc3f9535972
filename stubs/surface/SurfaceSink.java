// Stand-in: library internal, declared only so library code compiles.
package surface;

public class SurfaceSink extends Exception {
}
