/*
 * Defers building a LivenessSession tracking event for a given session. Kinds 0 to 4 select the
 * current-state, best-frame, state-success, capture-state and white-balance-config events, and any
 * other kind selects the white-balance-state event. The constructor takes the session first and
 * kind last.
 */
package app.capture;

public final class VerifierSupplier implements tracking.EventProvider {
    public final int kind;
    public final LivenessSession session;

    public VerifierSupplier(LivenessSession session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final tracking.TrackEvent buildEvent() {
        switch (this.kind) {
            case 0: {
                return LivenessSession.newCurrentStateEvent(this.session);
            }
            case 1: {
                return LivenessSession.newBestFrameEvent(this.session);
            }
            case 2: {
                return LivenessSession.newStateSuccessEvent(this.session);
            }
            case 3: {
                return LivenessSession.newCaptureStateEvent(this.session);
            }
            case 4: {
                return LivenessSession.newWhiteBalanceConfigEvent(this.session);
            }
            default: {
                return LivenessSession.newWhiteBalanceStateEvent(this.session);
            }
        }
    }
}
