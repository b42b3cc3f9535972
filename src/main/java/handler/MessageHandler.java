/*
 * Handler bound to a given looper that acts only when its kind is 2; with any other kind, every
 * message is dropped.
 */
package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sound.SoundPlayer;

/**
 * Looper handler for one owner; kind 2 plays the sound of message 1500 on its SoundPlayer.
 */
public final class MessageHandler extends Handler {
    public final Object owner;
    public final int kind;

    public MessageHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        // The sound id travels in arg1, and the owner must be a SoundPlayer, or the cast throws.
        if (kind == 2 && msg.what == 1500) {
            ((SoundPlayer) owner).playNow(msg.arg1);
        }
    }
}
