// Stand-in: Flutter engine's JNI bridge, declared only so library code compiles.
package io.flutter.embedding.engine;

public class FlutterJNI {
    /**
     * Empty here; Flutter's forwards the flags to the native engine.
     */
    public void setAccessibilityFeatures(int a0) { }
}
