// Stand-in: library internal, declared only so library code compiles.
package media;

public class StreamFormat {
    public int width;
    public int height;
}
