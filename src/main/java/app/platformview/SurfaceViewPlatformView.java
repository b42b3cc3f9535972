/*
 * SurfaceViewPlatformView runs in one of two modes. Kind 0 creates its own PlatformSurfaceView,
 * registers an l_2 holder callback for the player and owns that view's surface. Kind 1 only wraps
 * a view built elsewhere.
 */
package app.platformview;

import app.bridge.l_2;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;

import x3.n_2;

/** Platform view that either hosts a {@link PlatformSurfaceView} or wraps an existing view. */
public final class SurfaceViewPlatformView implements PlatformView {

  public final int kind;
  public final View view;

  public SurfaceViewPlatformView(Context context, n_2 surfaceCallback) {
    kind = 0;
    view = new PlatformSurfaceView(context, surfaceCallback);
    ((SurfaceView) view).getHolder().addCallback(new l_2(1, surfaceCallback));

    // N_MR1 is API 25, so only devices at or below it get the media-overlay z order.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
      ((SurfaceView) view).setZOrderMediaOverlay(true);
    }
  }

  public SurfaceViewPlatformView(View view) {
    kind = 1;
    this.view = view;
  }

  private final void noOp() {}

  @Override
  public View getView() {
    return view;
  }

  @Override
  public void dispose() {
    // Only kind 0 releases a surface on dispose. A wrapped view is left untouched.
    if (kind == 0) {
      ((PlatformSurfaceView) view).getHolder().getSurface().release();
    }
  }
}
