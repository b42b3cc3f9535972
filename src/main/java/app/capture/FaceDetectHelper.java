/*
 * Readies the native detector for a LivenessSession. start raises a busy flag, then on a new
 * thread checks whether the native library is loaded, clears the flag and passes the session's
 * onInitCompleted the code (0 or -1), the elapsed milliseconds, the success flag and the error
 * name. perform only forwards to onCameraReady.
 */
package app.capture;

import android.content.Context;

import sdk.SdkConfig;

import tracking.TelemetrySession;

/**
 * Prepares the native detector for a session and reports to it when that is done.
 */
public class FaceDetectHelper extends ContextErrorHandler {
    private final LivenessSession session;
    private volatile boolean initializing;

    public FaceDetectHelper(Context context, TelemetrySession callback, LivenessSession session) {
        super(context);
        this.session = session;
    }

    /** Runs after a successful auth: the detector may start once the back image is in too. */
    public void perform() {
        session.onCameraReady();
    }

    /** Initialises the native detector off the caller's thread; reports its code (0 = ok) and cost. */
    public void start() {
        // Set on the caller's thread before the worker starts, so isInitializing is already true
        // when start returns.
        initializing = true;
        new Thread(() -> {
            long begin = System.currentTimeMillis();
            boolean ok = SdkConfig.isNativeLoaded();
            String error = ok ? "" : ErrorCode.LOAD_JNI_FAILED.name();
            initializing = false;
            session.onInitCompleted(ok ? 0 : -1, System.currentTimeMillis() - begin, ok, error, error, error);
        }).start();
    }

    public boolean isInitializing() {
        return initializing;
    }
}
