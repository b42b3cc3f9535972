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
    * Unregisters itself before running the callback. Unless view.e is a k_2, view.d is shut down,
    * closed, removed and cleared; view.d is re-read after d() because it may be null by then.
    */
   public final void b() {
      this.listener.g(this);
      this.callback.run();
      v_2 view = this.owner;
      if (!(view.e instanceof k_2)) {
         k_2 imageView = view.d;
         if (imageView != null) {
            imageView.d();
            imageView = view.d;
            if (imageView != null) {
               imageView.a.close();
               view.removeView(view.d);
               view.d = null;
            }
         }
      }
   }
}
