/*
 * Implement onCameraClosed for work that must wait until the camera is no longer held.
 */
package camera;

/**
 * Told on the session handler once the camera has been released.
 */
public interface CameraCloseCallback {
    void onCameraClosed();
}
