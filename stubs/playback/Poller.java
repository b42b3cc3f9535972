// Stand-in: media3 internal, declared only so library code compiles.
package playback;

public class Poller {
    public android.os.Handler handler;
    public player.MediaState player;
    public Object token;
    public void reset() { }
}
