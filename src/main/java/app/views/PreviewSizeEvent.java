/*
 * Builds the event for the chosen preview size: the width and height, the reason as the label, and
 * the view's supported sizes as JSON in the message.
 */
package app.views;

import android.hardware.Camera;

import java.util.HashMap;

import tracking.TrackEvent;

/**
 * The preview size the camera view chose, why, and the sizes it chose from.
 */
public final class PreviewSizeEvent implements tracking.EventProvider {
    private final PreviewSizeCameraView view;
    private final Camera.Size size;
    private final String reason;

    /**
     * kind is ignored; the view is kept so that its supported sizes are read only when the event
     * is built.
     */
    public PreviewSizeEvent(PreviewSizeCameraView view, Camera.Size size, String reason, int kind) {
        this.view = view;
        this.size = size;
        this.reason = reason;
    }

    @Override
    public TrackEvent buildEvent() {
        HashMap params = new HashMap();
        // A null size is reported as 0 by 0 rather than throwing.
        params.put("width", size == null ? 0 : size.width);
        params.put("height", size == null ? 0 : size.height);
        params.put("label", reason);
        // The list is read at build time, so it reflects view.supportedPreviewSizes at that
        // moment.
        params.put("message", PreviewSizeCameraView.toJsonArray(view.supportedPreviewSizes).toString());
        TrackEvent event = new TrackEvent();
        event.name = "preview_size_selected";
        event.params = params;
        event.flush = false;
        return event;
    }
}
