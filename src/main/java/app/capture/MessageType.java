/*
 * Lists message categories as plain constants with no fields or behaviour.
 */
package app.capture;

public enum MessageType {
    EVENT, LOG, CRASH, JAVA_NETWORK, COLLECT_AFTER_DETECTION_BACK_IMAGE, COLLECT_PREVIEW_IMAGE, COLLECT_BEFORE_DETECTION_BACK_IMAGE,
    RPT_FRAME, UPLOAD_VIDEO, DEVICE_INFO_COLLECTION, SCREENSHOT, // 截图事件
    WB_COMMAND
}
