/*
 * Runnable that carries an event provider and a session to the thread that runs it, where the
 * monitor's trackSync builds and writes the event.
 */
package app.telemetry;

import tracking.EventProvider;
import tracking.TelemetrySession;

/**
 * Builds and writes one event on the monitor's executor.
 */
public final class TrackRunnable implements Runnable {
    private final EventMonitor monitor;
    private final EventProvider provider;
    private final TelemetrySession session;

    /**
     * kind is ignored and not kept in any field.
     */
    public TrackRunnable(EventMonitor monitor, EventProvider provider, TelemetrySession session, int kind) {
        this.monitor = monitor;
        this.provider = provider;
        this.session = session;
    }

    @Override
    public void run() {
        // Runs synchronously on the current thread; any queuing happens where this runnable is
        // submitted.
        monitor.trackSync(provider, session);
    }
}
