/*
 * Runnable posted to a CameraSession's main-looper handler that starts the preview, tells the
 * listener the open succeeded, or triggers autofocus, depending on its kind.
 */
package legacy;

import camera.CameraOpenListener;
import camera.CameraSession;

/**
 * Camera work posted on the session handler: 5 starts the preview, 1 reports the open, 0 focuses.
 */
public final class CameraTask implements Runnable {
    public final CameraSession controller;
    public final int kind;

    public CameraTask(CameraSession controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 5 or 1, not only 0, falls through to the focus branch.
        switch (kind) {
            case 5:
                controller.startPreview();
                return;
            case 1: {
                // Reads the volatile listener once, so a swap between the check and the call
                // cannot leave it null.
                CameraOpenListener listener = controller.listener;
                if (listener != null) {
                    listener.onCameraOpenSucceed();
                }
                return;
            }
            default:
                // Focus runs under the same cameraLock that startPreview and stopCamera take; a
                // null autofocus callback means the outcome is not observed.
                synchronized (controller.cameraLock) {
                    if (controller.camera != null) {
                        controller.camera.autoFocus(null);
                    }
                }
        }
    }
}
