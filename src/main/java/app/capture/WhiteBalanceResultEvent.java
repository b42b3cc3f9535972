package app.capture;

/**
 * White-balance result event of the front (kind 1) or back (kind 2) side.
 */
public final class WhiteBalanceResultEvent implements tracking.EventProvider {
    private final int kind;
    private final boolean result;

    public WhiteBalanceResultEvent(int kind, boolean result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return kind == 1 ? LivenessSession.newPositiveResultEvent(result) : LivenessSession.newNegativeResultEvent(result);
    }
}
