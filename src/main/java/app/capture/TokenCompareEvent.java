/*
 * Builds AuthThread's token comparison event from the token sent, the token the server returned
 * and whether they matched, as the caller decided.
 */
package app.capture;

/**
 * Event comparing the token sent with the token the auth server returned.
 */
public final class TokenCompareEvent implements tracking.EventProvider {
    private final String sent;
    private final String returned;
    private final boolean matched;

    public TokenCompareEvent(int kind, String sent, String returned, boolean matched) {
        this.sent = sent;
        this.returned = returned;
        this.matched = matched;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return AuthThread.tokenCompareEvent(sent, returned, matched);
    }
}
