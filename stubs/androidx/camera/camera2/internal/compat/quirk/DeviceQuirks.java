// Stand-in: CameraX internal, declared only so library code compiles.
package androidx.camera.camera2.internal.compat.quirk;

public class DeviceQuirks {
    /**
     * Always null here, so every quirk reads as absent; CameraX returns the device's quirk
     * instance when it applies.
     */
    public static Object get(Class a0) { return null; }
}
