// Stand-in: library internal, declared only so library code compiles.
package camera;

public class CaptureConfig {
    public static Object OPTION_QUALITY;
    public Object options;
    public static Object OPTION_ROTATION;
}
