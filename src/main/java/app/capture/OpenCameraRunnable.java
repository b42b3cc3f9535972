/*
 * Deferred call that opens the session's camera through LivenessSession.openCameraOf, passing the
 * start time given at construction.
 */
package app.capture;

/**
 * Opens a session's camera on the main thread; the start time measures how long opening takes.
 */
public final class OpenCameraRunnable implements Runnable {
    private final LivenessSession session;
    private final long startMillis;

    public OpenCameraRunnable(LivenessSession session, long startMillis, int kind) {
        this.session = session;
        this.startMillis = startMillis;
    }

    @Override
    public void run() {
        LivenessSession.openCameraOf(session, startMillis);
    }
}
