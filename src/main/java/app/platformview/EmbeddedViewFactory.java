/*
 * EmbeddedViewFactory builds platform views in one of two modes, fixed by which constructor ran.
 * In kind 0 it decodes creation params with zc.b.a()'s codec and finds the registered player by
 * id. It then builds a SurfaceViewPlatformView around that player's surface callback. In kind 1 it
 * reads an Integer identifier and looks the instance up in the registry. A PlatformView is
 * returned as is and a plain View is wrapped. Anything else throws, and a null identifier is
 * reported through v0_2.t, with null returned.
 */
package app.platformview;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.View;

import com.google.android.gms.internal.measurement.v0_2;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Objects;

import x3.n_2;

import z1.m_2;

import zc.a0_2;
import zc.t_2;

/**
 * Creates {@link SurfaceViewPlatformView}s, either for a registered video player or around a view
 * looked up by its identifier.
 */
public final class EmbeddedViewFactory extends PlatformViewFactory {
  public final int kind;
  public final Object registry;

  /**
   * Kind 0 expects the registry's a field to be a LongSparseArray of players keyed by id.
   */
  public EmbeddedViewFactory(m_2 surfaceProducerRegistry) {
    super(zc.b.a());
    this.kind = 0;
    this.registry = surfaceProducerRegistry;
  }

  /**
   * Kind 1 uses StandardMessageCodec, so args arrive as a decoded Integer or null.
   */
  public EmbeddedViewFactory(cd.c_2 instanceRegistry) {
    super(io.flutter.plugin.common.StandardMessageCodec.INSTANCE);
    this.kind = 1;
    this.registry = instanceRegistry;
  }

  @Override
  public final PlatformView create(Context context, int viewId, Object args) {
    if (kind == 0) {
      t_2 creationParams = (t_2) args;
      Objects.requireNonNull(creationParams);
      long id = creationParams.a;
      // The id must already be registered, since the found entry is dereferenced for its e
      // callback.
      n_2 surfaceCallback =
          ((a0_2) ((LongSparseArray) ((m_2) registry).a).get(id)).e;

      return new SurfaceViewPlatformView(context, surfaceCallback);
    }

    Integer identifier = (Integer) args;
    PlatformView platformView;
    if (identifier != null) {
      Object instance = ((cd.c_2) registry).f(identifier.intValue());
      if (instance instanceof PlatformView) {
        platformView = (PlatformView) instance;
      } else {
        // Only PlatformView and View instances are accepted. Any other object, including null,
        // ends in IllegalStateException.
        if (!(instance instanceof View)) {
          throw new IllegalStateException(
              "Unable to find a PlatformView or View instance: " + args + ", " + instance);
        }
        platformView = new SurfaceViewPlatformView((View) instance);
      }
    } else {
      v0_2.t("An identifier is required to retrieve a View instance.");
      platformView = null;
    }
    return platformView;
  }
}
