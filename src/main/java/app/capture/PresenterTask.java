/*
 * Carries two untyped arguments to a presenter notifier, chosen by kind. Kind 0 passes two
 * FlowType values to the status notifier, kind 1 a failure and its stage, and any other kind a
 * frame and its state.
 */
package app.capture;

import detection.DetectionFailure;
import detection.FrameState;
import detection.LivenessStage;

/**
 * Listener notice posted by the presenter: status change (0), failure (1) or frame state (2).
 */
public final class PresenterTask implements Runnable {
    private final LivenessPresenter presenter;
    private final Object first;
    private final Object second;
    private final int kind;

    /**
     * The arguments are cast only in run, so an argument of the wrong type for the kind fails
     * there with a ClassCastException, not at construction.
     */
    public PresenterTask(LivenessPresenter presenter, Object first, Object second, int kind) {
        this.presenter = presenter;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                LivenessPresenter.callNotifyStatusChanged(presenter, (FlowType) first, (FlowType) second);
                break;
            case 1:
                LivenessPresenter.callNotifyDetectionFailed(presenter, (DetectionFailure) first, (LivenessStage) second);
                break;
            default:
                LivenessPresenter.callNotifyFrameStateChanged(presenter, (CapturedPicture) first, (FrameState) second);
        }
    }
}
