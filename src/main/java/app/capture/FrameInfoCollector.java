/*
 * Gathers per-session frame statistics under one lock: the session key, a running frame count and
 * the size of the latest frame, which collectInfo returns as a JSON object.
 */
package app.capture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts the camera frames of a session and keeps the size of the last one.
 */
public class FrameInfoCollector {
    private String sessionKey;
    private int frames;
    private int width;
    private int height;

    public synchronized void collect(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public synchronized void collect(CameraFrame frame) {
        if (frame == null) {
            return;
        }
        frames++;
        width = frame.getWidth();
        height = frame.getHeight();
    }

    /**
     * Resets the count and size but keeps the session key, so a later collectInfo still names the
     * last session.
     */
    public synchronized void clear() {
        frames = 0;
        width = 0;
        height = 0;
    }

    public synchronized JSONObject collectInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("session", sessionKey);
            info.put("frames", frames);
            info.put("width", width);
            info.put("height", height);
        } catch (JSONException ignored) {
        }
        return info;
    }
}
