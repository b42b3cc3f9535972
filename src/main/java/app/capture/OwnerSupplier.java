/*
 * Serves an EventReporter in two roles. As a motion listener it runs the reporter's submit task on
 * each detected motion, and as an event provider kind 0 builds the full report while any other
 * kind builds the base report.
 */
package app.capture;

public final class OwnerSupplier implements tracking.EventProvider, MotionSensorListener.MotionListener {
    public final int kind;
    public final EventReporter target;

    public OwnerSupplier(EventReporter target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMotionDetected() {
        EventReporter.runSubmitTask(this.target);
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        switch (this.kind) {
            case 0: {
                return EventReporter.fullReport(this.target);
            }
            default: {
                return EventReporter.baseReport(this.target);
            }
        }
    }
}
