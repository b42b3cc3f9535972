// Stand-in: library internal, declared only so library code compiles.
package camera;

public class CaptureConfig {
    public static Object OPTION_QUALITY;
    public Options options;
    public interface Options { Object retrieveOption(Object option, Object defaultValue); }
    public static Object OPTION_ROTATION;
}
