/*
 * Holds two strings and builds its event only when asked: kind 0 makes a log report with
 * CaptureLogger.createReport, and any other kind the error-result event from FaceDataUploader.
 */
package app.capture;

/**
 * Log event (kind 0) or final-report start event (kind 1).
 */
public final class StageEvent implements tracking.EventProvider {
    private final String first;
    private final String second;
    private final int kind;

    public StageEvent(String first, String second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return kind == 0 ? CaptureLogger.createReport(first, second) : FaceDataUploader.accessErrorResult(first, second);
    }
}
