/*
 * Runnable that ends the detection view: kind 0 calls the presenter's callHandleFailure with the
 * view, and every other kind callFinishSession.
 */
package app.capture;

import app.views.PreviewSizeCameraView;

/**
 * Ends the detection view after detection (0, which goes on to the upload) or after the
 * white-balance check starts (1).
 */
public final class ViewTask implements Runnable {
    private final LivenessPresenter presenter;
    private final PreviewSizeCameraView view;
    private final int kind;

    public ViewTask(LivenessPresenter presenter, PreviewSizeCameraView view, int kind) {
        this.presenter = presenter;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only 0 is tested, so any nonzero kind finishes the session.
        if (kind == 0) {
            LivenessPresenter.callHandleFailure(presenter, view);
        } else {
            LivenessPresenter.callFinishSession(presenter, view);
        }
    }
}
