// Stand-in: AndroidX Media internal, declared only so library code compiles.
package androidx.media;

public class AudioAttributesImpl {
}
