/*
 * Defers building an upload-finished tracking event from a result entity, a pair and a payload,
 * choosing the video or image event by which constructor was used.
 */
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
     * Each constructor fixes kind, and buildEvent relies on it when casting payload. The byte[] form
     * gives 0, the video upload event.
     */
    public ResultEntitySupplier(ResultEntity entity, Pair pair, byte[] payload) {
        this.kind = 0;
        this.entity = entity;
        this.pair = pair;
        this.payload = payload;
    }

    /**
     * The String form gives kind 1, the image upload event; its argument order differs from the
     * byte[] form.
     */
    public ResultEntitySupplier(ResultEntity entity, String payload, Pair pair) {
        this.kind = 1;
        this.entity = entity;
        this.payload = payload;
        this.pair = pair;
    }

    @Override
    public final tracking.TrackEvent buildEvent() {
        switch (this.kind) {
            case 0: {
                // Only the byte[] constructor sets kind 0 and the fields are final, so this cast
                // cannot fail for instances built here.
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
