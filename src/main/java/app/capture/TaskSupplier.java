package app.capture;

import aai.security.AliFGTokenResult;
import aai.security.DVTokenResult;

import android.content.Context;

/**
 * kind 0..9 selects a builder, and any other value builds the LivenessDetector2 state result.
 * value must be the type the case casts to. Kinds 6 and 7 are the camera status and start-error
 * events.
 */
public final class TaskSupplier implements Tracking.EventFactory {
    public final int kind;
    public final Object value;

    public TaskSupplier(int arg1, Object arg2) {
        this.kind = arg1;
        this.value = arg2;
    }

    @Override
    public final Tracking.Event create() {
        switch (this.kind) {
            case 0: {
                return CaptureController.EncodeThread.buildFrameParamsFor(((CaptureController.EncodeThread) this.value));
            }
            case 1: {
                return MotionEventHandler.buildDataParamsFor(((MotionEventHandler) this.value));
            }
            case 2: {
                return TrackingUploader.createEvent(((Context) this.value));
            }
            case 3: {
                return LivenessSession.failureEvent(((Detector.DetectionFailure) this.value));
            }
            case 4: {
                return LivenessSession.dvTokenEvent(((DVTokenResult) this.value));
            }
            case 5: {
                return LivenessSession.aliFGTokenEvent(((AliFGTokenResult) this.value));
            }
            case 6: {
                return LivenessCameraTask.statusResult(((LivenessCameraTask) this.value));
            }
            case 7: {
                return LivenessCameraTask.errorResult(((Exception) this.value));
            }
            case 8: {
                return LivenessDetector.labelResult(((LivenessDetector) this.value));
            }
            case 9: {
                return LivenessReporter.buildFlowFinishedPayloadFor(((LivenessReporter) this.value));
            }
            default: {
                return LivenessDetector2.buildStateResultFor(((LivenessDetector2) this.value));
            }
        }
    }
}
