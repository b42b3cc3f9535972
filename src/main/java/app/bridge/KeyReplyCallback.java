/*
 * KeyReplyCallback turns the framework's reply to a key event into a boolean and passes it to
 * owner.h. A null or zero-capacity reply counts as not handled.
 */
package app.bridge;

import app.bridge.c0_2;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;

public final class KeyReplyCallback implements BinaryMessenger.BinaryReply {
   public final c0_2 owner;

   public KeyReplyCallback(c0_2 owner) {
      this.owner = owner;
   }

   public final void reply(ByteBuffer message) {
      Boolean handled = false;
      if (message != null) {
         // Rewinding first means get() reads from the buffer start, whatever its position was.
         message.rewind();
         if (message.capacity() != 0) {
            // Only the first byte is read, and any non-zero value means handled.
            handled = message.get() != 0;
         }
      } else {
         Log.w("KeyEmbedderResponder", "A null reply was received when sending a key event to the framework.");
      }

      this.owner.h(handled.booleanValue());
   }
}
