/*
 * Event provider that stores a width, height and message, and delegates building the event to
 * LivenessSession.newResolutionEvent.
 */
package common;

import app.capture.LivenessSession;

/**
 * Event of a camera resolution below the configured minimum.
 */
public final class ResolutionEvent implements tracking.EventProvider {
    private final int width;
    private final int height;
    private final String message;

    /**
     * kind is not kept.
     */
    public ResolutionEvent(int width, int height, String message, int kind) {
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return LivenessSession.newResolutionEvent(width, height, message);
    }
}
