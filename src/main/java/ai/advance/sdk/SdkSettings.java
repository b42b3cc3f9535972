/*
 * Reads the user id from the runtime FlowOptions, or returns null when no configuration is set.
 */
package ai.advance.sdk;

/**
 * User settings of the SDK.
 */
public class SdkSettings {
    public static String getUserId() {
        flow.FlowOptions options = app.capture.RuntimeState.getConfig();
        return options == null ? null : options.userId;
    }
}
