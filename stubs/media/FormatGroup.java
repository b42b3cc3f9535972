// Stand-in: library internal, declared only so library code compiles.
package media;

public class FormatGroup {
    public int length;
    public media.StreamFormat[] formats;
}
