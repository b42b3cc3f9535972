package app.capture;

public final class ByteSupplier implements Tracking.EventFactory {
    public final int kind;
    public final byte[] data;

    public ByteSupplier(int arg1, byte[] arg2) {
        this.kind = arg1;
        this.data = arg2;
    }

    @Override
    public final Tracking.Event create() {
        // kind 0 builds the video-upload start event; any other value builds the byte-count event.
        switch (this.kind) {
            case 0: {
                return TrackingUploader.VideoUploadTask.makeStartedEvent(this.data);
            }
            default: {
                return CameraLivenessTask.AuthThread.buildByteCountEvent(this.data);
            }
        }
    }
}
