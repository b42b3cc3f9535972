package app.capture;

import detection.FrameState;

/**
 * Receives the finish, frame-result and error notifications of a capture task.
 */
public interface TaskCallback {
    void onAfterDetectionImage();
    void onResult(FrameState frameState, FrameState frameState2);
    void onActionChanged(String str, FlowType flowType);
}
