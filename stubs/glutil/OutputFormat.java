// Stand-in: library internal, declared only so library code compiles.
package glutil;

public class OutputFormat {
    public static OutputFormat YUV;
    public static OutputFormat DEFAULT;
}
