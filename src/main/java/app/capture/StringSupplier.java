/*
 * Defers building a tracking event from one string: kind 0 builds the image-upload started event,
 * and any other kind builds a LivenessSession message event.
 */
package app.capture;

public final class StringSupplier implements tracking.EventProvider {
    public final int kind;
    public final String text;

    public StringSupplier(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final tracking.TrackEvent buildEvent() {
        switch (this.kind) {
            case 0: {
                return TrackingUploader.ImageUploadTask.createStartedEvent(this.text);
            }
            default: {
                return LivenessSession.newMessageEvent(this.text);
            }
        }
    }
}
