/*
 * Process-wide singleton of mutable values for the running detection. FlowContext.setOptions
 * overwrites the timing, recording and size fields, and the defaults here apply until it runs.
 * getConfig reads the options from FlowContext rather than holding its own.
 */
package app.capture;

import ai.advance.sdk.SdkSettings;

import config.EngineConfig;

import flow.FlowOptions;

/**
 * Values of the running detection, taken from its options when it starts.
 */
public class RuntimeState {
    private static final RuntimeState INSTANCE = new RuntimeState();
    public final SdkSettings settings = new SdkSettings();
    public final EngineConfig engine = new EngineConfig();
    public int videoRecordMode;
    public int minPreviewHeight;
    public long delayMillis;
    public int actionDurationMs = 10000;
    public int closerDurationMs = 50000;
    public int lightDurationMs = 50000;
    public int previewScale = 600;
    public int cacheRetention;

    public static RuntimeState getInstance() {
        return INSTANCE;
    }

    public static FlowOptions getConfig() {
        return FlowContext.getInstance().options;
    }
}
