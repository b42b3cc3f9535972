/*
 * Defers a session timing event until buildEvent: kind 1 builds the elapsed event, and every other
 * kind, not only 2, builds the wait event.
 */
package timing;

import app.capture.LivenessSession;

/**
 * Session timing event: time since a start (kind 1) or a wait length (kind 2).
 */
public final class TimingTask implements tracking.EventProvider {
    private final long millis;
    private final int kind;

    public TimingTask(long millis, int kind) {
        this.millis = millis;
        this.kind = kind;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return kind == 1 ? LivenessSession.newElapsedEvent(millis) : LivenessSession.newWaitEvent(millis);
    }
}
