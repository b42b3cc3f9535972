/*
 * Callbacks covering face-data upload, detector initialisation, stage and frame-state changes, the
 * action countdown and failure.
 */
package listener;

import detection.DetectionFailure;
import detection.FrameState;
import detection.LivenessStage;

/**
 * Public listener of a liveness detection.
 */
public interface DetectionListener {
    void onUploadFaceDataStart();

    void onUploadFaceDataComplete();

    void onDetectorInitStart();

    /**
     * A false isSuccess marks a failed initialisation; errorCode and message then describe it.
     */
    void onDetectorInitComplete(boolean isSuccess, String errorCode, String message);

    void onLivenessStageChanged(LivenessStage stage);

    void onDetectionFrameStateChanged(LivenessStage stage, FrameState frameState);

    void onActionRemainingTimeChanged(long ms);

    void onDetectionFailed(DetectionFailure failure, LivenessStage stage);
}
