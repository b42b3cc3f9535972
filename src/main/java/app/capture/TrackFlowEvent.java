/*
 * Builds a reporter payload from duration, code and success: kind 3 gives the upload-finished
 * payload, and every other kind, not only 0, the auth payload.
 */
package app.capture;

/**
 * Flow event of the liveness reporter: auth finished (kind 0) or upload finished (kind 3).
 */
public final class TrackFlowEvent implements tracking.EventProvider {
    private final int duration;
    private final int kind;
    private final String code;
    private final boolean success;

    public TrackFlowEvent(int duration, int kind, String code, boolean success) {
        this.duration = duration;
        this.kind = kind;
        this.code = code;
        this.success = success;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return kind == 3 ? LivenessReporter.buildUploadFinishedPayload(duration, code, success)
                : LivenessReporter.buildAuthPayload(duration, code, success);
    }
}
