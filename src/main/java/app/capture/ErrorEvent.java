/*
 * Maps a kind number to a parameterless tracking event that other classes build. As a Runnable it
 * starts the presenter's report, whatever its kind.
 */
package app.capture;

/**
 * Parameterless events by kind; kind 3 is run on the camera view to report a failed detection.
 */
public final class ErrorEvent implements tracking.EventProvider, Runnable {
    private final int kind;

    public ErrorEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        switch (kind) {
            case 0:
                return AuthThread.plainEvent();
            case 1:
                return AuthThread.sdkMessageEvent();
            case 4:
                return FaceDataUploader.accessIdleResult();
            case 5:
                return FaceDataUploader.accessEmptyResult();
            case 6:
                return EventReporter.emptyReport();
            // Kinds 2 and 3, and any other unlisted number, fall through to
            // EventReporter.baseEvent.
            default:
                return EventReporter.baseEvent();
        }
    }

    @Override
    public void run() {
        LivenessPresenter.callReportStart();
    }
}
