// Stand-in: library internal, declared only so library code compiles.
package audio;

public class FocusRequestHolder {
    public android.media.AudioManager.OnAudioFocusChangeListener listener;
}
