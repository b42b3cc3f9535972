/*
 * Builds the event for preview-size selection against a minimum, with the minimum width and height
 * and the candidate sizes turned into a JSON string.
 */
package app.views;

import java.util.HashMap;
import java.util.List;

import tracking.TrackEvent;

/**
 * Preview-size selection against the configured minimum resolution: started (kind 0) or no size
 * meets it (kind 1).
 */
public final class MinResolutionEvent implements tracking.EventProvider {
    private final int minWidth;
    private final int minHeight;
    private final List sizes;
    private final int kind;

    /**
     * sizes is stored by reference, so it is serialized when buildEvent runs rather than at
     * construction, and later changes to the list show up.
     */
    public MinResolutionEvent(int minWidth, int minHeight, List sizes, int kind) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.sizes = sizes;
        this.kind = kind;
    }

    @Override
    public TrackEvent buildEvent() {
        HashMap params = new HashMap();
        params.put("min_width", minWidth);
        params.put("min_height", minHeight);
        // PreviewSizeCameraView.toJsonArray turns the size list into a JSON array, and its string
        // form is sent as the label.
        params.put("label", PreviewSizeCameraView.toJsonArray(sizes).toString());
        TrackEvent event = new TrackEvent();
        // Kind 0 gives the check event; any other value gives the not-met event.
        event.name = kind == 0 ? "min_resolution_check" : "min_resolution_not_met";
        event.params = params;
        event.flush = false;
        return event;
    }
}
