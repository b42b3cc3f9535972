/*
 * Defers building a captured picture's payload event until buildEvent, when
 * CapturedPicture.createPayload gets the stored width, height and bytes.
 */
package support;

import app.capture.CapturedPicture;

/**
 * Event of an image encoded at its original resolution.
 */
public final class ImagePayload implements tracking.EventProvider {
    private final int width;
    private final int height;
    private final byte[] data;

    public ImagePayload(int width, int height, byte[] data, int kind) {
        this.width = width;
        this.height = height;
        // The array itself is kept, so changing it before the event is built changes what is
        // passed on.
        this.data = data;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        return CapturedPicture.createPayload(width, height, data);
    }
}
