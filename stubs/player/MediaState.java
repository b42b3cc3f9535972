// Stand-in: media3 internal, declared only so library code compiles.
package player;

public class MediaState {
    public Object currentItem() { return null; }
    public int playbackState() { return 0; }
    public boolean isPlaying() { return false; }
}
