// Stand-in: library internal, declared only so library code compiles.
package x0;

public class d {
    public static String PREVIEW;
    public static Object VIDEO_CAPTURE;
    public static Object IMAGE_CAPTURE;
}
