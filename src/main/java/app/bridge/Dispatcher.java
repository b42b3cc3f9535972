/*
 * Dispatcher is one callback type whose behaviour is picked by kind, which fixes how target and
 * the accepted value are cast. Kind 0 passes display features to a view. Kind 1 turns an
 * orientation into one crop task per map entry. Kind 2 schedules work through the target's
 * executor. Kind 3 stores a Uri. Kind 4 handles a closed encoder surface. Every other kind
 * forwards the value to target.d.
 */
package app.bridge;

import app.bridge.v_2;

import android.net.Uri;
import android.view.Surface;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import app.adapter.j1;

import s1.y0_2;

public final class Dispatcher implements u2.a_2 {
   public final int kind;
   public final Object target;

   public Dispatcher(int kind, Object target) { this.kind = kind; this.target = target; }

   public final void accept(Object value) {
      switch (kind) {
         case 0: v_2 view = (v_2) target;
            view.setWindowInfoListenerDisplayFeatures((v6.i_2) value);
            break;
         case 1: Map bindings = (Map) target;
            v0.l_2 orientation = (v0.l_2) value;
            Iterator entries = bindings.entrySet().iterator();

            while (entries.hasNext()) {
               Entry entry = (Entry) entries.next();
               // The offset is the orientation's b minus the key's f, and its sign flips when the
               // key's g is set. For example, b=3 and f=1 give 2, or -2 when g is true.
               int deltaUnits = orientation.b - ((n1.b) entry.getKey()).f;
               if (((n1.b) entry.getKey()).g) {
                  deltaUnits = -deltaUnits;
               }

               int degrees = d1.s_2.k(deltaUnits);
               l1.o_2 cropper = (l1.o_2) entry.getValue();
               gf.a_2.M(new l1.l_2(cropper, degrees, -1));
            }
            break;
         case 2: j1 zoom = (j1) target;
            y0_2 buffer = (y0_2) value;
            zoom.a.a.r(new qc.a_2(3, zoom, buffer));
            break;
         case 3: ((s1.g0_2) target).K = (Uri) value;
            break;
         case 4: l1.h holder = (l1.h) target;
            v0.k_2 closed = (v0.k_2) value;
            e1.j_2.c("VideoEncoderSession", "Surface can be closed: " + closed.b.hashCode());
            Surface surface = closed.b;
            // Only the surface the holder still owns goes through the holder, which clears b,
            // notifies n with g and calls a(). Any other closed surface is released here directly.
            if (surface == holder.b) {
               holder.b = null;
               ((e2.i_2) holder.n).b((z1.x_2) holder.g);
               holder.a();
            } else {
               surface.release();
            }
            break;
         default:
            ((de.p_2) target).d((v6.i_2) value);
      }
   }
}
