/*
 * Callback that a detection flow's host implements. It redeclares the DetectionListener events for
 * upload, detector setup, liveness stages, frame state and action countdown, and adds flow-level
 * events for start, finish, cancellation, status changes between two FlowType values, messages,
 * errors and completion.
 */
package app.capture;

import listener.DetectionListener;

/**
 * Callback for detection events and capture-flow changes.
 */
public interface DetectionCallback extends DetectionListener {

    @Override
    void onUploadFaceDataStart();

    @Override
    void onUploadFaceDataComplete();

    @Override
    void onDetectorInitStart();

    @Override
    void onDetectorInitComplete(boolean isSuccess, String errorCode, String message);

    @Override
    void onLivenessStageChanged(detection.LivenessStage stage);

    @Override
    void onDetectionFrameStateChanged(detection.LivenessStage stage, detection.FrameState frameState);

    @Override
    void onActionRemainingTimeChanged(long ms);

    void onDetectionFinished();

    @Override
    void onDetectionFailed(detection.DetectionFailure failure, detection.LivenessStage stage);

    /**
     * The previous state comes first and the new state second.
     */
    void onStatusChanged(FlowType oldState, FlowType newState);

    void onCancelled(boolean byUser);

    void onDetectionStarted();

    void onMessage(String message);

    void onError(String error);

    void onComplete();
}
