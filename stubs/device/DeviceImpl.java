// Stand-in: library internal, declared only so library code compiles.
package device;

public class DeviceImpl {
    public void createCaptureSession(config.TypedConstant a0) { }
}
