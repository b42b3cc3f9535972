/*
 * Callback contract for the camera flow's preview, face-found, face-lost and action start and
 * finish events.
 */
package app.capture;

/**
 * Hears preview, face and action events of the camera flow.
 */
public interface CameraEventListener {
    void onPreviewStarted();

    void onPreviewFrameReceived();

    void onFaceDetected();

    void onFaceLost();

    void onActionStarted();

    void onActionFinished();
}
