// Stand-in: library internal, declared only so library code compiles.
package codec;

public class MediaEncoder {
    public Object tag;
    public Object state;
    public java.util.Queue freeInputIndices;
    public void matchBuffers() { }
}
