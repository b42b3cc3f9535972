package app.capture;

public final class LongBytesSupplier implements Tracking.EventFactory {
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
    public final Tracking.Event create() {
        switch (this.kind) {
            case 0: {
                return LivenessDetector2.WorkerThread.buildCostResult(this.timestamp, this.data);
            }
            default: {
                return LivenessDetector2.buildCostResult(this.timestamp, this.data);
            }
        }
    }
}
