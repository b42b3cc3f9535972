/*
 * Installed as an uncaught-exception handler: it records the throwable's stack as a crash in the
 * monitor's current session and uploads it. It then passes the exception on to
 * CrashHook.previousHandler.
 */
package ai.advance.event;

import app.telemetry.CrashHandler;
import app.telemetry.EventMonitor;

/**
 * Records an uncaught exception as a crash event of the current session and uploads it, then hands
 * the exception to the handler that was installed before.
 */
public final class UncaughtCrashHandler implements Thread.UncaughtExceptionHandler {
    private final CrashHandler hook;

    public UncaughtCrashHandler(CrashHandler hook) {
        this.hook = hook;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        EventMonitor monitor = hook.telemetry;
        EventMonitor.trackAndUpload(monitor, EventMonitor.getStack(throwable), monitor.getCurrentSession());
        // Read only after the upload call; when no earlier handler was saved, the exception goes
        // no further.
        Thread.UncaughtExceptionHandler previous = CrashHook.previousHandler;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
