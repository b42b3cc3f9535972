/*
 * SettingsObserver is a content observer whose reaction to a change depends on kind. Kind 0
 * refreshes a view when its K is set. Kind 1 routes the one-argument onChange to the two-argument
 * form with a null uri. That form reads the transition animation scale, toggles a flag bit in the
 * accessibility bridge and pushes the flags to FlutterJNI. Kind 2 requeries the loader's open
 * cursor. Kinds 0 and 2 also receive their own notifications.
 */
package app.bridge;

import app.bridge.v_2;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import h0.v1_2;

import io.flutter.embedding.engine.FlutterJNI;

public final class SettingsObserver extends ContentObserver {
   public final int kind;
   public final Object target;

   /**
    * new Handler() binds to the calling thread's Looper, so that thread must have one.
    */
   public SettingsObserver(v1_2 adapter) {
      super(new Handler());
      this.kind = 2;
      this.target = adapter;
   }

   public SettingsObserver(Object target, Handler handler, int kind) {
      super(handler);
      this.kind = kind;
      this.target = target;
   }

   public boolean deliverSelfNotifications() {
      switch (this.kind) {
         case 0:
         case 2:
            return true;
         default:
            return super.deliverSelfNotifications();
      }
   }

   public final void onChange(boolean selfChange) {
      switch (this.kind) {
         case 0: super.onChange(selfChange);
            v_2 view = (v_2) this.target;
            if (view.K != null) {
               view.d();
            }
            break;
         case 1: this.onChange(selfChange, null);
            break;
         // The default branch serves kind 2 and any kind other than 0 or 1.
         default: z2.a_2 loader = (v1_2) this.target;
            if (loader.b) {
               Cursor cursor = loader.c;
               if (cursor != null && !cursor.isClosed()) {
                  // The requery result is stored in a, and the requery runs only when b is set and
                  // the cursor is open.
                  loader.a = loader.c.requery();
               }
            }
      }
   }

   public void onChange(boolean selfChange, Uri uri) {
      switch (this.kind) {
         case 1: io.flutter.view.h bridge = (io.flutter.view.h) this.target;
            if (!bridge.u) {
               // The scale defaults to 1.0 when the setting is absent, which leaves the bit
               // cleared.
               float value = Settings.Global.getFloat(bridge.f, Settings.Global.TRANSITION_ANIMATION_SCALE, 1.0F);
               int flags = bridge.l;
               // A scale of exactly 0 sets bit value 4. Any other scale clears only that bit,
               // because -5 is all ones except bit 4. For example, 7 & -5 = 3.
               if (value == 0.0F) {
                  bridge.l = flags | 4;
               } else {
                  bridge.l = flags & -5;
               }

               i8.e_2 channel = bridge.b;
               ((FlutterJNI) channel.c_3).setAccessibilityFeatures(bridge.l);
            }
            break;
         default: super.onChange(selfChange, uri);
      }
   }
}
