// Stand-in: library internal, declared only so library code compiles.
package audiostream;

public class AudioBuffer {
    public int bufferSize;
    public int bytesPerFrame;
}
