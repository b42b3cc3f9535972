// Stand-in: library internal, declared only so library code compiles.
package media;

public class Format {
    public Object sampleMimeType;
}
