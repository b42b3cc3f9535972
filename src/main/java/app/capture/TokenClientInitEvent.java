/*
 * Event of a token client's init: kind 0 builds the device-token finished event and any other kind
 * the general init result event, each from the cost, code and success flag.
 */
package app.capture;

/**
 * Token client init result event: device token (kind 0) or the other token (kind 1).
 */
public final class TokenClientInitEvent implements tracking.EventProvider {
    private final int cost;
    private final int kind;
    private final String code;
    private final boolean success;

    public TokenClientInitEvent(int cost, int kind, String code, boolean success) {
        this.cost = cost;
        this.kind = kind;
        this.code = code;
        this.success = success;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return kind == 0 ? LivenessSession.newDvInitFinishedEvent(cost, code, success)
                : LivenessSession.newInitResultEvent(cost, code, success);
    }
}
