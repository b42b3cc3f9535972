/*
 * Defers building a tracking event from a byte array: kind 0 builds the video-upload started
 * event, and any other kind builds the byte-count event from AuthThread.
 */
package app.capture;

public final class ByteSupplier implements tracking.EventProvider {
    public final int kind;
    public final byte[] data;

    public ByteSupplier(int kind, byte[] data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final tracking.TrackEvent buildEvent() {
        switch (this.kind) {
            case 0: {
                return TrackingUploader.VideoUploadTask.createStartedEvent(this.data);
            }
            default: {
                return AuthThread.byteCountEvent(this.data);
            }
        }
    }
}
