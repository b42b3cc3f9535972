// Stand-in: library internal, declared only so library code compiles.
package glutil;

public class OutputFormat {
    public static Object YUV;
    public static Object DEFAULT;
}
