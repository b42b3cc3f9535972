// Stand-in: library internal, declared only so library code compiles.
package surface;

public interface LoaderTask {
    void accept(SurfaceResult surfaceResult);
}
