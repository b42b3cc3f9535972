/*
 * Defers building the detector init result event until needed; the stored code, message and
 * success flag go to LivenessPresenter.callBuildResultEvent unchanged.
 */
package app.capture;

/**
 * Event of the detector init result.
 */
public final class ResultTaskWrapper implements tracking.EventProvider {
    private final String code;
    private final String message;
    private final boolean success;

    public ResultTaskWrapper(int kind, String code, String message, boolean success) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return LivenessPresenter.callBuildResultEvent(code, message, success);
    }
}
