// Stand-in: library internal, declared only so library code compiles.
package codec;

public class EncoderCallback {
    public boolean codecReset;
    public codec.MediaEncoder encoder;
}
