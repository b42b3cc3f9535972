/*
 * Turns a kind into one of two detection-start event names; these events carry no parameters.
 */
package app.views;

import java.util.HashMap;

import tracking.TrackEvent;

/**
 * Detection-start events of the flow view: the plugin platform could not be read (kind 0), or a
 * detection is starting (kind 1).
 */
public final class FlowEvent implements tracking.EventProvider {
    private final int kind;

    public FlowEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public TrackEvent buildEvent() {
        TrackEvent event = new TrackEvent();
        // Any kind other than 0, not only 1, yields detection_flow_started.
        event.name = kind == 0 ? "plugin_platform_unknown" : "detection_flow_started";
        // params is empty but never null.
        event.params = new HashMap();
        event.flush = false;
        return event;
    }
}
