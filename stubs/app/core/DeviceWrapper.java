// Stand-in: library internal, declared only so library code compiles.
package app.core;

public class DeviceWrapper {
    public Object impl;
    public DeviceWrapper(android.hardware.camera2.CameraDevice a0, android.os.Handler a1) {
    }
}
