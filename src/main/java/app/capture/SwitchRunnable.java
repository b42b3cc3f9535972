/*
 * Packs one of six deferred actions into a single Runnable: kind picks the action, and value must
 * be the object that action's case casts to, otherwise run throws ClassCastException. Kinds 0 to 4
 * cover encode timing, detector start, capture end, face-detect perform and the low-resolution
 * notice; any other kind unregisters an EventReporter's callbacks.
 */
package app.capture;

/**
 * 运行任务.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object value;

    public SwitchRunnable(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                EncodeThread.reportElapsedTimeFor(((EncodeThread) this.value));
                break;
            }
            case 1: {
                CameraOpenCallback.startDetectorOf(((CameraOpenCallback) this.value));
                break;
            }
            case 2: {
                CaptureController.reportCaptureEndFor(((CaptureController) this.value));
                break;
            }
            case 3: {
                ((FaceDetectHelper) this.value)
                        .perform();
                break;
            }
            case 4: {
                LivenessSession.notifyResolutionTooLow(((LivenessSession) this.value));
                break;
            }
            default: {
                EventReporter.runUnregisterCallbacks(((EventReporter) this.value));
            }
        }
    }
}
