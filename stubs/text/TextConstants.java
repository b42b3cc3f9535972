// Stand-in: library internal, declared only so library code compiles.
package text;

public class TextConstants {
    public static String SEPARATOR;
}
