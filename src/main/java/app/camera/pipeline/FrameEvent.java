/*
 * Builds the tracking event for a back-camera frame, labelled with the camera view's frame count.
 */
package app.camera.pipeline;

import app.views.CameraEventRelay;
import app.views.LargestSizeCameraView;

import java.util.HashMap;

import tracking.TrackEvent;

/**
 * A frame of the back camera reached the relay (kind 1); the label is the view's frame count.
 */
public final class FrameEvent implements tracking.EventProvider {
    private final CameraEventRelay relay;

    public FrameEvent(int kind, CameraEventRelay relay) {
        this.relay = relay;
    }

    @Override
    public TrackEvent buildEvent() {
        HashMap params = new HashMap();
        // relay.view has to be a LargestSizeCameraView or the cast fails; the count is read when
        // the event is built, not when the object is made.
        params.put("label", ((LargestSizeCameraView) relay.view).frameCount);
        TrackEvent event = new TrackEvent();
        event.name = "back_camera_frame";
        event.params = params;
        event.flush = false;
        return event;
    }
}
