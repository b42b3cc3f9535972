/*
 * Crash hook that holds the EventMonitor whose prepareSession installs it.
 */
package app.telemetry;

import ai.advance.event.CrashHook;

public final class CrashHandler extends CrashHook {
    public final EventMonitor telemetry;

    public CrashHandler(EventMonitor telemetry) {
        this.telemetry = telemetry;
    }
}
