// Stand-in: library internal, declared only so library code compiles.
package media;

public class StreamFormat {
    public Object width;
    public Object height;
}
