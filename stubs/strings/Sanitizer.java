// Stand-in: library internal, declared only so library code compiles.
package strings;

public class Sanitizer {
    public static String sanitize(int a0, String a1) { return null; }
}
