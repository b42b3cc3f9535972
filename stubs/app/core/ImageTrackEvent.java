// Stand-in: library internal, declared only so library code compiles.
package app.core;

public class ImageTrackEvent {
    public ImageTrackEvent(int a0) {
    }
    public Object map;
}
