/*
 * Recording callbacks; the start call also says whether recording began.
 */
package app.capture;

import org.json.JSONObject;

/**
 * Hears the start and end of a session's video recording.
 */
public interface RecordingListener {
    void onRecordingStarted(boolean started, JSONObject info);

    void onRecordingFinished(JSONObject info);
}
