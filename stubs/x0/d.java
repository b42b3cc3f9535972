// Stand-in: library internal, declared only so library code compiles.
package x0;

public enum d {
    PREVIEW, VIDEO_CAPTURE, IMAGE_CAPTURE
}
