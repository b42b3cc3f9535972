package app.capture;

public final class VerifierSupplier implements tracking.EventProvider {
    public final int kind;
    public final LivenessSession helper;

    public VerifierSupplier(LivenessSession arg1, int arg2) {
        this.kind = arg2;
        this.helper = arg1;
    }

    @Override
    public final tracking.TrackEvent buildEvent() {
        // Kinds 0 to 4 build init, start, stop, success and failure events; any other value builds
        // the release event.
        switch (this.kind) {
            case 0: {
                return LivenessSession.newCurrentStateEvent(this.helper);
            }
            case 1: {
                return LivenessSession.newBestFrameEvent(this.helper);
            }
            case 2: {
                return LivenessSession.newStateSuccessEvent(this.helper);
            }
            case 3: {
                return LivenessSession.newCaptureStateEvent(this.helper);
            }
            case 4: {
                return LivenessSession.newWhiteBalanceConfigEvent(this.helper);
            }
            default: {
                return LivenessSession.newWhiteBalanceStateEvent(this.helper);
            }
        }
    }
}
