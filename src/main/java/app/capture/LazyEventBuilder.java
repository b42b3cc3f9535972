package app.capture;

import tracking.EventProvider;

import tracking.TrackEvent;

import org.json.JSONObject;

/**
 * Defers building the event until buildEvent is called.
 */
public final class LazyEventBuilder implements EventProvider {

    public final int kind;
    public final JSONObject payload;
    public final boolean enabled;

    /**
     * Constructor argument order picks the factory: (payload, enabled) gives kind 0, handled by
     * stopResult, and (enabled, payload) gives kind 1, handled by startResult.
     */
    public LazyEventBuilder(JSONObject payload, boolean enabled) {
        this.kind = 0;
        this.payload = payload;
        this.enabled = enabled;
    }

    public LazyEventBuilder(boolean enabled, JSONObject payload) {
        this.kind = 1;
        this.enabled = enabled;
        this.payload = payload;
    }

    @Override
    public final TrackEvent buildEvent() {
        switch (kind) {
            case 0:
                return LivenessCameraTask.stopResult(payload, enabled);
            default:
                return LivenessCameraTask.startResult(payload, enabled);
        }
    }
}
