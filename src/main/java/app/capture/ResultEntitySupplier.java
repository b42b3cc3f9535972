package app.capture;

import aai.liveness.http.entity.ResultEntity;

import android.util.Pair;

import java.io.Serializable;

public final class ResultEntitySupplier implements tracking.EventProvider {
    public final int kind;
    public final ResultEntity entity;
    public final Pair pair;
    public final Serializable payload;

    /**
     * Each constructor fixes kind, and create relies on it when casting payload. The byte[] form
     * gives 0, the video upload event.
     */
    public ResultEntitySupplier(ResultEntity arg1, Pair arg2, byte[] arg3) {
        this.kind = 0;
        this.entity = arg1;
        this.pair = arg2;
        this.payload = arg3;
    }

    /**
     * The String form gives 1, the image upload event. Note that pair comes last here.
     */
    public ResultEntitySupplier(ResultEntity arg1, String arg2, Pair arg3) {
        this.kind = 1;
        this.entity = arg1;
        this.payload = arg2;
        this.pair = arg3;
    }

    @Override
    public final tracking.TrackEvent buildEvent() {
        switch (this.kind) {
            case 0: {
                byte[] bytes = (byte[]) this.payload;
                return TrackingUploader.VideoUploadTask.createFinishedEvent(this.entity, this.pair, bytes);
            }
            default: {
                String text = (String) this.payload;
                return TrackingUploader.ImageUploadTask.createFinishedEvent(this.entity, text, this.pair);
            }
        }
    }
}
