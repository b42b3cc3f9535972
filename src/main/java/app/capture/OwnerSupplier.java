package app.capture;

/**
 * Acts as an event factory and as a motion listener. Motion submits the reporter's task whatever
 * kind is.
 */
public final class OwnerSupplier implements Tracking.EventFactory, MotionSensorListener.MotionListener {
    public final int kind;
    public final EventReporter target;

    public OwnerSupplier(EventReporter eventReporter, int arg2) {
        this.kind = arg2;
        this.target = eventReporter;
    }

    @Override
    public void onMotionDetected() {
        EventReporter.submitTaskOf(this.target);
    }

    @Override
    public Tracking.Event create() {
        switch (this.kind) {
            case 0: {
                return EventReporter.buildEventReportOf(this.target);
            }
            default: {
                return EventReporter.buildPageReportOf(this.target);
            }
        }
    }
}
