/*
 * Describes the running detection's video as width and maximum seconds, so 720 and 10 give
 * "720/10", or null when no config is set.
 */
package snapshot;

import app.capture.RuntimeState;

import flow.FlowOptions;

/**
 * Describes the video encoding of the running detection.
 */
public final class EncoderUtil {

    public static String encode() {
        FlowOptions options = RuntimeState.getConfig();
        return options == null ? null : options.videoWidth + "/" + options.maxRecordVideoSeconds;
    }
}
