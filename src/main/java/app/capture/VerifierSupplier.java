package app.capture;

public final class VerifierSupplier implements Tracking.EventFactory {
    public final int kind;
    public final LivenessSession helper;

    public VerifierSupplier(LivenessSession arg1, int arg2) {
        this.kind = arg2;
        this.helper = arg1;
    }

    @Override
    public final Tracking.Event create() {
        // Kinds 0 to 4 build init, start, stop, success and failure events; any other value builds
        // the release event.
        switch (this.kind) {
            case 0: {
                return LivenessSession.buildInitEvent(this.helper);
            }
            case 1: {
                return LivenessSession.buildStartEvent(this.helper);
            }
            case 2: {
                return LivenessSession.buildStopEvent(this.helper);
            }
            case 3: {
                return LivenessSession.buildSuccessEvent(this.helper);
            }
            case 4: {
                return LivenessSession.buildFailureEvent(this.helper);
            }
            default: {
                return LivenessSession.buildReleaseEvent(this.helper);
            }
        }
    }
}
