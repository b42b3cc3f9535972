/*
 * Holds the one FlowOptions and transaction id of the current detection. setOptions swaps in new
 * options and copies their timing, recording and picture-size values into the RuntimeState
 * singleton, so options should be changed through it to keep both in step.
 */
package app.capture;

import flow.FlowOptions;

/**
 * The options and transaction of the current detection.
 */
public class FlowContext {
    private static final FlowContext INSTANCE = new FlowContext();
    public FlowOptions options = new FlowOptions();
    public String transactionId;

    public static FlowContext getInstance() {
        return INSTANCE;
    }

    public static void setOptions(FlowOptions options) {
        INSTANCE.options = options;
        RuntimeState state = RuntimeState.getInstance();
        state.videoRecordMode = options.maxRecordVideoSeconds;
        state.delayMillis = options.prepareMillSeconds;
        state.actionDurationMs = options.actionTimeout;
        state.closerDurationMs = options.distantNearTimeout;
        state.lightDurationMs = options.silentTimeout;
        state.previewScale = options.resultPictureSize;
    }
}
