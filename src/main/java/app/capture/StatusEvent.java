/*
 * Builds the auth label event from one flag telling whether a stored auth result was usable.
 */
package app.capture;

/**
 * Event of whether a stored auth result could be used.
 */
public final class StatusEvent implements tracking.EventProvider {
    private final boolean state;

    public StatusEvent(int kind, boolean state) {
        this.state = state;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return AuthThread.labelEvent(state);
    }
}
