// Stand-in: the FG device-security SDK's init callback (third-party, cannot be had here).
package face.security.device.api;

public interface FaceSecInitListener {
    void onInitFinish(int code);
}
