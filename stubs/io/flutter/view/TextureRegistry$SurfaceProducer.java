// Stand-in: Flutter engine's TextureRegistry.SurfaceProducer, declared only so library code compiles.
package io.flutter.view;

public interface TextureRegistry$SurfaceProducer {
}
