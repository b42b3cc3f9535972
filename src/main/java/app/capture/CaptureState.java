/*
 * Marks whether a back-camera image is captured before or after detection.
 */
package app.capture;

/**
 * Back-camera capture phase of the session.
 */
public enum CaptureState {
    BEFORE_DETECTION_BK_IMAGE, AFTER_DETECTION_BK_IMAGE
}
