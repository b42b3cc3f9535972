// Stand-in: media3 internal, declared only so library code compiles.
package media;

public class CodecHolder {
    public CodecHolder encoder;
    public android.media.MediaCodec codec;
}
