/*
 * Keeps one process-wide EventMonitor with fixed upload settings. init replaces the instance only
 * when there is none or its application context differs, so a repeat call for the same app keeps
 * the existing state. Calling getInstance before init makes an instance with a null context. Both
 * methods are synchronized on the class.
 */
package app.capture;

import android.content.Context;

import app.telemetry.EventMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's telemetry monitor. init binds it to the application; until then events have no files
 * directory and are dropped.
 */
public final class EventTracker extends EventMonitor {
    private static EventTracker instance;

    private EventTracker(Context context) {
        super(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null || instance.getApplicationContext() != context.getApplicationContext()) {
            instance = new EventTracker(context);
        }
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker(null);
        }
        return instance;
    }

    /**
     * Returns no pinning key; further overrides add no headers, keep certificate checks, never
     * close the monitor and take the crash switch from getCrashSwitch.
     */
    @Override
    public String getCertPinningPublicKey() {
        return null;
    }

    @Override
    public Map<String, String> getHttpHeaders() {
        return new HashMap<>();
    }

    @Override
    public int getMinFilesForUploadTrigger() {
        // Returns the fixed file count of 5 that the monitor's upload trigger reads.
        return 5;
    }

    @Override
    public boolean isIgnoreCertificateVerify() {
        return false;
    }

    @Override
    public boolean shouldCloseMonitor() {
        return false;
    }

    @Override
    public boolean isCrashSwitchOpened() {
        return getCrashSwitch();
    }
}
