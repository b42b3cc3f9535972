/*
 * Lists the backend endpoints; each path is the lower-cased name, so UPLOAD_VIDEO posts to
 * /upload_video.
 */
package app.capture;

/**
 * The SDK backend's endpoints; DetectionRunner posts to "/" + the lower-case name.
 */
public enum Endpoint {
    AUTH_CHECK,
    DETECTION,
    LIVENESS_DATA,
    EVENT_TRACKING_UPLOAD_IMAGE,
    UPLOAD_VIDEO
}
