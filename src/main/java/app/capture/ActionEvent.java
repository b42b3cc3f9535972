/*
 * Names the steps of the detection flow, from auth through capture and upload to its successful or
 * failed end; each constant's name is its reported name.
 */
package app.capture;

/**
 * Actions of the detection flow, reported by name.
 */
public enum ActionEvent {
    auth, native_init, open_camera, user_preparing, collect_back_camera_image_before_detection, start_detection_worker,
    motion_blink, motion_mouth, motion_pos_yaw, distant_capture, distant_celebration, near_capture, near_celebration,
    silent_capture, silent_celebration, collect_back_camera_image_after_detection, build_detection_post_data,
    upload_face_data, flow_end_succeed, flow_end_failed
}
