/*
 * Builds a back-image timing event only when asked: kind 0 goes to newStateCostEvent and any other
 * kind to newStateElapsedEvent, both given the session and the stored milliseconds.
 */
package app.capture;

/**
 * Back-image timing event of a session: wait ended (kind 0) or image captured (kind 1).
 */
public final class IndexedTask implements tracking.EventProvider {
    private final LivenessSession session;
    private final int millis;
    private final int kind;

    public IndexedTask(LivenessSession session, int millis, int kind) {
        this.session = session;
        this.millis = millis;
        this.kind = kind;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return kind == 0 ? LivenessSession.newStateCostEvent(session, millis) : LivenessSession.newStateElapsedEvent(session, millis);
    }
}
