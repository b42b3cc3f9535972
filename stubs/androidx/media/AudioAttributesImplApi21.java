// Stand-in: AndroidX Media internal, declared only so library code compiles.
package androidx.media;

public class AudioAttributesImplApi21 extends AudioAttributesImpl {
    /**
     * Drops the attributes here, unlike AndroidX, which keeps them as the wrapped value.
     */
    public AudioAttributesImplApi21(android.media.AudioAttributes a0) {
    }
}
