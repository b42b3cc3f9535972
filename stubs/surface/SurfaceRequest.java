// Stand-in: library internal, declared only so library code compiles.
package surface;

public class SurfaceRequest {
    public Settings settings;
    public interface Settings { boolean isEnabled(); }
}
