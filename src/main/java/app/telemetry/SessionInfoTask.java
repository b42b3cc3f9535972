/*
 * Runnable that carries a monitor, a session config and a latch to whichever thread runs it, then
 * hands all three to TelemetryMonitor.sendSessionInfo.
 */
package app.telemetry;

import java.util.concurrent.CountDownLatch;

/**
 * Sends the session info on the monitor's scheduler and releases the waiting sessionStart.
 */
public final class SessionInfoTask implements Runnable {
    private final EventMonitor monitor;
    private final SessionConfig config;
    private final CountDownLatch latch;

    /**
     * kind is accepted but not stored, so every value gives the same task.
     */
    public SessionInfoTask(EventMonitor monitor, SessionConfig config, CountDownLatch latch, int kind) {
        this.monitor = monitor;
        this.config = config;
        this.latch = latch;
    }

    @Override
    public void run() {
        // The latch is passed on, not counted down here, so releasing the waiter depends on
        // sendSessionInfo.
        TelemetryMonitor.sendSessionInfo(monitor, config, latch);
    }
}
