/*
 * Defers building a tracking event from a timestamp and a byte array: kind 0 goes to
 * WorkerThread's cost result, and any other kind goes to FaceDataUploader's. The constructor takes
 * data first and kind last.
 */
package app.capture;

public final class LongBytesSupplier implements tracking.EventProvider {
    public final int kind;
    public final long timestamp;
    public final byte[] data;

    public LongBytesSupplier(byte[] data, long timestamp, int kind) {
        this.kind = kind;
        this.timestamp = timestamp;
        this.data = data;
    }

    @Override
    public final tracking.TrackEvent buildEvent() {
        switch (this.kind) {
            case 0: {
                return WorkerThread.accessCostBytesResult(this.timestamp, this.data);
            }
            default: {
                return FaceDataUploader.accessCostBytesResult(this.timestamp, this.data);
            }
        }
    }
}
