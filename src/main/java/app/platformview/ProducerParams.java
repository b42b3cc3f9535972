/*
 * ProducerParams is an immutable bundle of a context, a c0_2 handler, b5.e_2 parameters and a kind
 * tag. SurfaceProducerFactory hands it on to its superclass constructor.
 */
package app.platformview;

import app.bridge.c0_2;

import android.content.Context;

public final class ProducerParams {
  public final int kind;
  public final Context context;
  public final c0_2 handler;
  public final b5.e_2 params;

  public ProducerParams(Context context, c0_2 handler, b5.e_2 params, int kind) {
    this.kind = kind;
    this.context = context;
    this.handler = handler;
    this.params = params;
  }
}
