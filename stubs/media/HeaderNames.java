// Stand-in: library internal, declared only so library code compiles.
package media;

public class HeaderNames {
    public static String normalize(String a0) { return null; }
}
