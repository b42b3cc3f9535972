/*
 * Packs a detector init result into a Runnable so it can be posted and run later; when run, it
 * delivers the result through LivenessPresenter.callNotifyInitComplete.
 */
package app.capture;

/**
 * Tells the listener the detector init result.
 */
public final class CallbackRunnable implements Runnable {
    private final LivenessPresenter presenter;
    private final boolean success;
    private final String code;
    private final String message;

    public CallbackRunnable(LivenessPresenter presenter, boolean success, String code, String message, int kind) {
        this.presenter = presenter;
        this.success = success;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LivenessPresenter.callNotifyInitComplete(presenter, success, code, message);
    }
}
