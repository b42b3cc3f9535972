package app.bridge;

import app.bridge.k_2;
import app.bridge.v_2;

public final class ViewTeardown implements io.flutter.embedding.engine.renderer.j_2 {
   public final v_2 owner;
   public final io.flutter.embedding.engine.renderer.i_2 listener;
   public final a1.l_2 callback;

   public ViewTeardown(v_2 owner, io.flutter.embedding.engine.renderer.i_2 listener, a1.l_2 callback) {
      this.owner = owner;
      this.listener = listener;
      this.callback = callback;
   }

   public final void a() {
   }

   /**
    * Unregisters itself before running the callback. Unless e.e is a k_2, e.d is shut down,
    * closed, removed and cleared; e.d is re-read after d() because it may be null by then.
    */
   public final void b() {
      this.listener.g(this);
      this.callback.run();
      v_2 e = this.owner;
      if (!(e.e instanceof k_2)) {
         k_2 o = e.d;
         if (o != null) {
            o.d();
            o = e.d;
            if (o != null) {
               o.a.close();
               e.removeView(e.d);
               e.d = null;
            }
         }
      }
   }
}
