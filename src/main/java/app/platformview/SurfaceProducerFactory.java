/*
 * SurfaceProducerFactory passes all its constructor arguments unchanged to a0_2. Its a() supplies
 * a ContentRenderer built from the given callback and the inherited field a.
 */
package app.platformview;

import app.bridge.c0_2;

import io.flutter.view.TextureRegistry;

import q3.z;

import x3.n_2;

import zc.a0_2;
import zc.h;

public final class SurfaceProducerFactory extends a0_2 {
  public SurfaceProducerFactory(
      s0.b imageStreamHandler,
      z textureRegistry,
      c0_2 mainHandler,
      TextureRegistry.SurfaceProducer surfaceProducer,
      ProducerParams params) {
    super(imageStreamHandler, textureRegistry, mainHandler, surfaceProducer, params);
  }

  @Override
  public final h a(
      n_2 cameraCallback, TextureRegistry.SurfaceProducer texture) {
    return new ContentRenderer(cameraCallback, a);
  }
}
