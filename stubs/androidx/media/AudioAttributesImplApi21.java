// Stand-in: AndroidX Media internal, declared only so library code compiles.
package androidx.media;

public class AudioAttributesImplApi21 {
    public AudioAttributesImplApi21(android.media.AudioAttributes a0) {
    }
}
