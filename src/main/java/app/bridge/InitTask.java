/*
 * InitTask is one Runnable whose work is picked by kind. Kinds 0 and 1 report a key event's timing
 * to owner.b. Kind 2, the only kind set by the first constructor, passes the app context to
 * responder.e. It then finishes initialization on the main thread, by posting the runnable to the
 * handler or by running an fc.a_2 on responder.g. The event field holds either a KeyEvent or a
 * Handler, depending on which constructor was used.
 */
package app.bridge;

import app.bridge.a0_2;
import app.bridge.h0_2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.gms.internal.measurement.v0_2;

import java.util.concurrent.ExecutorService;

public final class InitTask implements Runnable {
   public final int kind;
   public final Object source;
   public final Object target;
   public final long timestamp;
   public final Object event;

   /**
    * This constructor fixes kind to 2 and stores the Handler in the event slot.
    */
   public InitTask(i8.e_2 channel, fc.c_2 responder, Handler handler, long timestamp) {
      this.kind = 2;
      this.source = channel;
      this.target = responder;
      this.event = handler;
      this.timestamp = timestamp;
   }

   /**
    * The caller supplies the kind. Cases 0 and 1 of run() expect this constructor's argument
    * types.
    */
   public InitTask(a0_2 owner, h0_2 dispatcher, long timestamp, KeyEvent keyEvent, int kind) {
      this.kind = kind;
      this.source = owner;
      this.target = dispatcher;
      this.timestamp = timestamp;
      this.event = keyEvent;
   }

   public final void run() {
      switch (this.kind) {
         // Cases 0 and 1 do the same thing: owner.b receives false, dispatcher.c, the stored
         // timestamp and the key event's own event time.
         case 0: {
            a0_2 owner = (a0_2) this.source;
            h0_2 dispatcher = (h0_2) this.target;
            KeyEvent keyEvent = (KeyEvent) this.event;
            owner.b(false, dispatcher.c, this.timestamp, keyEvent.getEventTime());
            break;
         }
         case 1: {
            a0_2 owner = (a0_2) this.source;
            h0_2 dispatcher = (h0_2) this.target;
            KeyEvent keyEvent = (KeyEvent) this.event;
            owner.b(false, dispatcher.c, this.timestamp, keyEvent.getEventTime());
            break;
         }
         default: i8.e_2 channel = (i8.e_2) this.source;
            fc.c_2 responder = (fc.c_2) this.target;
            Handler handler = (Handler) this.event;
            responder.e(d1.p_2.d);
            Context appContext = d1.p_2.d;
            fa.w_2 runnable = new fa.w_2(channel, responder, this.timestamp, 3);
            // The work continues only on the main thread. Any other thread gets an error through
            // v0_2.t instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
               // A null d means initialization was never started, so the run stops with an error.
               if (((f9.a0_2)responder.d) == null) {
                  v0_2.t("ensureInitializationComplete must be called after startInitialization");
               } else if (responder.b) {
                  handler.post(runnable);
               } else {
                  ((ExecutorService)responder.g).execute(new fc.a_2(responder, appContext, handler, runnable, 0));
               }
            } else {
               v0_2.t("ensureInitializationComplete must be called on the main thread");
            }
      }
   }
}
