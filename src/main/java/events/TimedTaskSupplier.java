/*
 * Keeps a start time, and when the event is built, hands it to LivenessDetector.timingResult to
 * produce the timing event.
 */
package events;

import app.capture.LivenessDetector;

/**
 * Event of how long stopping the liveness detector took.
 */
public final class TimedTaskSupplier implements tracking.EventProvider {
    private final long startTime;

    /**
     * kind is ignored.
     */
    public TimedTaskSupplier(long startTime, int kind) {
        this.startTime = startTime;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return LivenessDetector.timingResult(startTime);
    }
}
