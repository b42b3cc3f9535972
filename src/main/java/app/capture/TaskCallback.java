package app.capture;

import frame.FrameState;

/**
 * Receives the finish, frame-result and error notifications of a capture task.
 */
public interface TaskCallback {
    void onFinish2();
    void onResult(FrameState frameState, FrameState frameState2);
    void onError(String str, FlowType flowType);
}
