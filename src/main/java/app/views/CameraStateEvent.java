/*
 * Builds the tracking event for a refused camera preview and records the constructor's kind in it
 * as the label.
 */
package app.views;

import java.util.HashMap;

import tracking.TrackEvent;

/**
 * Camera view state events; kind 2: the preview is refused because the resolution is too low.
 */
public final class CameraStateEvent implements tracking.EventProvider {
    private final int kind;

    public CameraStateEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public TrackEvent buildEvent() {
        // label holds the kind as a boxed Integer; for example, kind 2 gives label 2, the
        // too-low-resolution case.
        HashMap params = new HashMap();
        params.put("label", kind);
        TrackEvent event = new TrackEvent();
        event.name = "camera_preview_refused";
        event.params = params;
        // Every event builder in these views sets flush to false.
        event.flush = false;
        return event;
    }
}
