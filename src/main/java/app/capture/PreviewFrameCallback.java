/*
 * Callback fired after a processed frame is handed back to the camera view.
 */
package app.capture;

/**
 * Hears that a processed frame was given back to the camera view.
 */
public interface PreviewFrameCallback {
    void onFrameDelivered();
}
