/*
 * RendererCallback holds the view it was built with and declares no methods of its own.
 */
package app.bridge;

import app.bridge.v_2;

public final class RendererCallback implements io.flutter.embedding.engine.renderer.k_2 {
   public final v_2 view;

   public RendererCallback(v_2 view) { this.view = view; }
}
