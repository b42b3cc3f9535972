package app.capture;

/**
 * 运行任务.
 */
public final class SwitchRunnable implements Runnable {
    /**
     * Task chosen by kind; value must match the case's cast. Any kind above 4 unregisters the
     * reporter's callbacks.
     */
    public final int kind;
    public final Object value;

    public SwitchRunnable(int arg1, Object arg2) {
        this.kind = arg1;
        this.value = arg2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CaptureController.EncodeThread.reportElapsedTimeFor(((CaptureController.EncodeThread) this.value));
                break;
            }
            case 1: {
                LivenessSession.Worker.execute(((LivenessSession.Worker) this.value));
                break;
            }
            case 2: {
                CaptureController.reportCaptureEndFor(((CaptureController) this.value));
                break;
            }
            case 3: {
                ((ScheduledAction) this.value)
                        .perform();
                break;
            }
            case 4: {
                LivenessSession.runStep(((LivenessSession) this.value));
                break;
            }
            default: {
                EventReporter.unregisterCallbacksOf(((EventReporter) this.value));
            }
        }
    }
}
