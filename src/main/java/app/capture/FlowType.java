/*
 * Names the stages of the native flow: init, calibrate and capture for near, distant and silent
 * faces, and three motion checks.
 */
package app.capture;

/**
 * Steps of the native detection flow; every stage name the engine gives is a constant.
 */
public enum FlowType {
    INIT, NEAR_FACE_CALIBRATE, NEAR_FACE_CAPTURE, DISTANT_FACE_CALIBRATE, DISTANT_FACE_CAPTURE, SILENT_FACE_CALIBRATE,
    SILENT_FACE_CAPTURE,
    MOTION_DETECTION_EYE_BLINK, MOTION_DETECTION_MOUTH_OPEN, MOTION_DETECTION_POS_YAW
}
