/*
 * Start and finish event names for image and video uploads.
 */
package app.capture;

/**
 * Upload events, reported by name.
 */
public enum TrackEventName {
    tracking_images_upload_started, tracking_images_upload_finished, video_upload_started, video_upload_finished
}
