package app.capture;

public final class LongBytesSupplier implements tracking.EventProvider {
    public final int kind;
    public final long timestamp;
    public final byte[] data;

    /**
     * kind is the third parameter. 0 builds the worker-thread cost result, and any other value
     * builds the outer one.
     */
    public LongBytesSupplier(byte[] arg1, long arg2, int arg4) {
        this.kind = arg4;
        this.timestamp = arg2;
        this.data = arg1;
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
