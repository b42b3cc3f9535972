// Stand-in: Flutter engine's TextureRegistry (its SurfaceProducer), declared only so library code compiles.
package io.flutter.view;

public interface TextureRegistry {
    interface SurfaceProducer {
    }
}
