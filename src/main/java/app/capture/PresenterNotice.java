/*
 * Posts one argument-free presenter notification as a Runnable, chosen by kind. Kinds 0 to 3 call
 * the init-start, face-data-complete, upload-start and detection-started notifiers. Every other
 * kind, 4 included, falls to the default branch and calls callNotifyError.
 */
package app.capture;

/**
 * Listener notice posted by the presenter: init start (0), upload complete (1), upload start (2),
 * detection started (3) or an oval update (4).
 */
public final class PresenterNotice implements Runnable {
    private final LivenessPresenter presenter;
    private final int kind;

    public PresenterNotice(LivenessPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                LivenessPresenter.callNotifyDetectorInitStart(presenter);
                break;
            case 1:
                LivenessPresenter.callNotifyFaceDataComplete(presenter);
                break;
            case 2:
                LivenessPresenter.callNotifyUploadStart(presenter);
                break;
            case 3:
                LivenessPresenter.callNotifyDetectionStarted(presenter);
                break;
            default:
                LivenessPresenter.callNotifyError(presenter);
        }
    }
}
