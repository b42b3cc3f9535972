/*
 * Runnable that hands a remaining time, in milliseconds fixed at construction, to the presenter's
 * remaining-time notifier each time it runs.
 */
package app.capture;

/**
 * Tells the listener how much time the current action has left.
 */
public final class RemainingTimeNotice implements Runnable {
    private final LivenessPresenter presenter;
    private final long remainingMillis;

    public RemainingTimeNotice(LivenessPresenter presenter, long remainingMillis, int kind) {
        this.presenter = presenter;
        this.remainingMillis = remainingMillis;
    }

    @Override
    public void run() {
        LivenessPresenter.callNotifyActionRemainingTime(presenter, remainingMillis);
    }
}
