/*
 * Callback contract for camera readiness, captured images and frames, commands, and the init
 * outcome with its result and cost.
 */
package app.capture;

/**
 * Hears the camera being ready and the images it captures.
 */
public interface CaptureListener {
    void onCameraReady();

    void onImageCaptured(byte[] image);

    void onFrameCaptured(CapturedPicture frame);

    void onCommandReceived(int command);

    void onInitCompleted(long result, long costMillis, boolean ok, String code, String message, String error);
}
