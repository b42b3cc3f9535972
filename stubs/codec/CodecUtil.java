// Stand-in: library internal, declared only so library code compiles.
package codec;

public class CodecUtil {
    public static Object getAlternativeMimeType(media.Format a0) { return null; }
}
