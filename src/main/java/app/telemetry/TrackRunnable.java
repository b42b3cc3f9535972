package app.telemetry;

import tracking.EventProvider;
import tracking.TrackCallback;

/**
 * Builds and writes one event on the monitor's executor.
 */
public final class TrackRunnable implements Runnable {
    private final EventMonitor monitor;
    private final EventProvider provider;
    private final TrackCallback callback;

    public TrackRunnable(EventMonitor monitor, EventProvider provider, TrackCallback callback, int kind) {
        this.monitor = monitor;
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void run() {
        monitor.trackSync(provider, callback);
    }
}
