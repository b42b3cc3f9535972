/*
 * Runnable relay that carries one preview frame, with its orientation and size, from the back
 * camera to the liveness session of the flow view behind a FlowCallback.
 */
package app.views;

import android.hardware.Camera;

import app.capture.LivenessSession;
import flow.FlowCallback;

/**
 * Hands one back-camera frame to the flow view's liveness session (kind 0).
 */
public final class BackCameraFrameAction implements PendingAction {
    public final FlowCallback parent;
    public final int orientation;
    public final byte[] frame;
    public final Camera.Size size;

    /**
     * kind is not stored; the frame array is kept by reference, not copied.
     */
    public BackCameraFrameAction(FlowCallback parent, int orientation, byte[] frame, Camera.Size size, int kind) {
        this.parent = parent;
        this.orientation = orientation;
        this.frame = frame;
        this.size = size;
    }

    @Override
    public void run() {
        // The cast requires parent.target to be a LivenessFlowView, otherwise this throws
        // ClassCastException.
        LivenessSession session = ((LivenessFlowView) parent.target).cameraView.getDetector();
        // When getDetector returns null, the frame is dropped without any error.
        if (session != null) {
            session.onPreviewFrame(orientation, frame, size);
        }
    }
}
