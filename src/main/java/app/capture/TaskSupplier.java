/*
 * Defers building one of eleven kinds of tracking event from a single object, so callers such as
 * LivenessCameraTask can hand an instance to EventTracker.track.
 */
package app.capture;

import aai.security.AliFGTokenResult;
import aai.security.DVTokenResult;

import android.content.Context;

/**
 * kind 0..9 selects a builder, and any other value builds the FaceDataUploader state result.
 * value must be the type the case casts to. Kinds 6 and 7 are the camera status and start-error
 * events.
 */
public final class TaskSupplier implements tracking.EventProvider {
    public final int kind;
    public final Object value;

    public TaskSupplier(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final tracking.TrackEvent buildEvent() {
        // The casts happen here, so a mismatched value surfaces as a ClassCastException when the
        // event is built, not when the supplier is created. Kinds 3 to 5 go to LivenessSession's
        // failure and token events, and kinds 8 and 9 go to LivenessDetector and LivenessReporter.
        switch (this.kind) {
            case 0: {
                return EncodeThread.buildFrameParamsFor(((EncodeThread) this.value));
            }
            case 1: {
                return MotionEventHandler.buildDataParamsFor(((MotionEventHandler) this.value));
            }
            case 2: {
                return TrackingUploader.createEvent(((Context) this.value));
            }
            case 3: {
                return LivenessSession.newFailureEvent(((detection.DetectionFailure) this.value));
            }
            case 4: {
                return LivenessSession.newDvTokenEvent(((DVTokenResult) this.value));
            }
            case 5: {
                return LivenessSession.newAliTokenEvent(((AliFGTokenResult) this.value));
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
                return LivenessReporter.flowFinishedPayloadOf(((LivenessReporter) this.value));
            }
            default: {
                return FaceDataUploader.accessStateResult(((FaceDataUploader) this.value));
            }
        }
    }
}
