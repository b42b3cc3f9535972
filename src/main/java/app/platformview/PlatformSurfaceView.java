package app.platformview;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import x3.a0_2;
import x3.n_2;

/** Android view displayed by {@link SurfaceViewPlatformView}. */
public final class PlatformSurfaceView extends SurfaceView {

  public final n_2 surfaceCallback;

  public PlatformSurfaceView(Context context, n_2 surfaceCallback) {
    super(context);
    this.surfaceCallback = surfaceCallback;
  }

  // Hands the current surface back to the player whenever the view becomes visible again.
  @Override
  public final void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // isShown also needs every ancestor visible, so the surface is not handed over while a parent
    // is still hidden.
    if (visibility == VISIBLE && isShown()) {
      Surface newSurface = getHolder().getSurface();
      // A surface that is no longer valid is not passed to the player.
      if (newSurface.isValid()) {
        ((a0_2) surfaceCallback).L(newSurface);
      }
    }
  }
}
