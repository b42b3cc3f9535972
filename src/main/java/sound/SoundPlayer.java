/*
 * Plays raw sound resources through one shared MediaPlayer, either at once or later through a
 * message posted to handler; both do nothing while enabled is false.
 */
package sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * Plays a raw sound resource after a delay; a newer request replaces one still queued.
 */
public final class SoundPlayer {
    public boolean enabled;
    public Context context;
    public MediaPlayer mediaPlayer;
    public Handler handler;

    public void play(long delay, int rawId) {
        if (!enabled) {
            return;
        }
        // The same message code is used to remove and to post, so at most one delayed sound is
        // pending; rawId travels as arg1.
        handler.removeMessages(1500);
        handler.sendMessageDelayed(handler.obtainMessage(1500, rawId, 0), delay);
    }

    /**
     * A sound that cannot be loaded or played is skipped.
     */
    public void playNow(int rawId) {
        if (!enabled) {
            return;
        }
        try {
            // reset returns the player to idle so a new source can be set even while a sound
            // plays; the descriptor is closed once the player holds it.
            mediaPlayer.reset();
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(rawId);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // not played
        }
    }
}
