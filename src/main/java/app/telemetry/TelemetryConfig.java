/*
 * Declares defaultMode, a static constant set to 0, on the AAITelemetryJNI base.
 */
package app.telemetry;

public abstract class TelemetryConfig extends AAITelemetryJNI {
    public static final int defaultMode;

    static {
        defaultMode = 0;
    }
}
