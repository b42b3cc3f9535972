/*
 * Flow milestone names, from start and auth through native init and camera to upload; each name is
 * sent as it is.
 */
package app.capture;

/**
 * Flow events of the liveness reporter, reported by name.
 */
public enum TrackEvent {
    liveness_frontend_flow_started, liveness_frontend_flow_finished, auth_started, auth_finished,
    native_init_finished, camera_open_started, camera_open_finished, near_ellipse_config_changed,
    upload_face_data_started, upload_face_data_finished
}
