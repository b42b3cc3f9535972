package app.capture;

public final class StringSupplier implements Tracking.EventFactory {
    public final int kind;
    public final String text;

    public StringSupplier(String arg1, int arg2) {
        this.kind = arg2;
        this.text = arg1;
    }

    @Override
    public final Tracking.Event create() {
        // kind 0 builds the image-upload start event; any other value builds a session message
        // event.
        switch (this.kind) {
            case 0: {
                return TrackingUploader.ImageUploadTask.makeStartedEvent(this.text);
            }
            default: {
                return LivenessSession.messageEvent(this.text);
            }
        }
    }
}
