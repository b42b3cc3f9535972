/*
 * Mutable holder of a session's identifiers, versions, report endpoints and flags, with the device
 * fields filled in as soon as the object is created.
 */
package app.telemetry;

import android.os.Build;

/**
 * What a telemetry session starts with (TelemetryMonitor.sessionStart).
 */
public final class SessionConfig {
    public String requestId;
    public String sessionKey;
    public String appId;
    public String appVersion;
    public String sdkVersion;
    public int platform;
    public String deviceId;
    public String userId;
    public String product;
    public boolean debug;
    public String crashEndpoint;
    public String shenceEndpoint;
    public String logEndpoint;
    public String mixedEventEndpoint;
    public boolean rooted;
    /**
     * These five fields are read from android.os.Build at construction, so callers set only the
     * rest; note that model holds Build.PRODUCT while Build.MODEL goes into deviceModel.
     */
    public String deviceModel = Build.MODEL;
    public String manufacturer = Build.MANUFACTURER;
    public String brand = Build.BRAND;
    public String model = Build.PRODUCT;
    public String hardware = Build.HARDWARE;
}
