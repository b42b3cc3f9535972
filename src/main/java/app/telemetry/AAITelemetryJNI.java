/*
 * Loads a native library when the class initialises and declares the native entry points that the
 * telemetry code calls. The loaded flag records whether loading succeeded, and callers such as
 * EventMonitor.trackSync check it before calling any native method, because a call without the
 * library throws UnsatisfiedLinkError.
 */
package app.telemetry;

import dorsavan.CameraUtils;

public class AAITelemetryJNI {
    /**
     * Written only by the static initializer, so any code that can read it sees the finished load
     * attempt.
     */
    public static boolean loaded = false;

    static {
        try {
            System.loadLibrary("aai_core_v1.4.6");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
            CameraUtils.logError("Liveness JNI library load failed:" + e.getMessage());
        }
    }

    public static native String O0OO0oOo0o0o0(String key);
    public static native String oOo00oo0(String key, String value);
    public static native String oOo00oo0o(String key, String value);
    public static native byte[] O0OO0oOo0o0(String appId, String eventName, byte[] encodedData, byte[] keyBytes, long timestamp);
    /**
     * EventMonitor.trackSync passes the serialized event JSON and the current time in
     * milliseconds, then writes the returned bytes to disk.
     */
    public static native byte[] O0OO0oOo0o00000(String data, long timestamp);
    public static native void O0ooE(String key);
    public static native void O00000(String key, String value);
    public static native void O00000000(String key, String value);
    public static native void ooooooooo(String sessionId, String platform, String appKey, String packageName, String appVersion, String deviceModel, String sdkVersion, int cpuCount, double memory, int sdkInt, boolean rooted, String manufacturer, String brand, String model, String hardware, String extraJson, String extraJson2, String deviceId, String versionCode, String baseUrl, String version, String coreVersion);
    public static native byte[] O0o();
    public static native byte[] O0OO0oOo0o0oooo(String appId, String eventName, String sessionId, long timestampMs, String extra);
    public static native byte[] O0OO0oOo0o0ooooo(String format, String formatArgs, String str1, String str2, String str3, String str4, long maxCount);
    public static native byte[] O0OO0oOo0o0o(byte[][] eventBatches);
    public static native byte[] O0();
}
