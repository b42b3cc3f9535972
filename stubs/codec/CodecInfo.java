// Stand-in: library internal, declared only so library code compiles.
package codec;

public class CodecInfo {
    public String mimeType;
    public boolean isFormatSupported(android.content.Context a0, media.Format a1, boolean a2) { return false; }
    public boolean isCompatible(media.Format a0) { return false; }
}
