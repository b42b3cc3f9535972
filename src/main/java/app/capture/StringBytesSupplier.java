/*
 * Defers building a FaceDataUploader tracking event from a string and a byte array: kind 0 builds
 * the labelled-bytes result, kind 1 the stage-bytes result, and any other kind the file result.
 */
package app.capture;

public final class StringBytesSupplier implements tracking.EventProvider {
    public final int kind;
    public final String text;
    public final byte[] data;

    public StringBytesSupplier(String text, byte[] data, int kind) {
        this.kind = kind;
        this.text = text;
        this.data = data;
    }

    @Override
    public final tracking.TrackEvent buildEvent() {
        switch (this.kind) {
            case 0: {
                return FaceDataUploader.accessLabelledBytesResult(this.text, this.data);
            }
            case 1: {
                return FaceDataUploader.accessStageBytesResult(this.text, this.data);
            }
            default: {
                return FaceDataUploader.accessFileResult(this.text, this.data);
            }
        }
    }
}
