/*
 * Encodes one NV21 camera frame off the main thread. It converts the frame to a rotated Bitmap,
 * scales it to the thumbnail width, compresses it with the configured format and quality, and
 * saves the bytes tagged with the current time and the owner's state name. It then queues a
 * tracking event and posts the elapsed-time report to the owner's main-thread handler. Any
 * exception in this chain goes to the owner's handleError instead of escaping the thread.
 */
package app.capture;

import sdk.SdkConfig;
import tracking.TrackEvent;
import dorsavan.BitmapUtils;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.util.HashMap;

class EncodeThread extends Thread {
    final byte[] nv21;
    final int rotation;
    final Camera.Size size;
    final CaptureController owner;
    public EncodeThread(CaptureController owner, byte[] nv21, Camera.Size size, int rotation) {
        this.owner = owner;
        this.nv21 = nv21;
        this.size = size;
        this.rotation = rotation;
    }

    private void reportElapsedTime() {
        if (owner.elapsedReporter != null) {
            // Measures from the owner's start stamp, or sends 0 when that stamp is still zero.
            owner.elapsedReporter.report((CaptureController.getStartTime(owner) == 0L) ? 0 : (int) (System.currentTimeMillis() - CaptureController.getStartTime(owner)));
        }
    }

    private TrackEvent buildFrameParams() {
        // The frame event carries only the owner's state name.
        String eventName = String.valueOf(SdkConfig.decode("=QWZ0FGZwV3Xn1WaftmYxQWZ0FGZwV3Xn1WcftmY"));

        HashMap<String, Object> params = new HashMap<>();
        params.put(SdkConfig.decode("==Ad4VGdu92YfV2Zh1WaxxAd4VGdu92YfV2Zh1Wc"), owner.getStateName());
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = params;
        event.flush = false;
        return event;
    }

    public static void reportElapsedTimeFor(EncodeThread thread) {
        thread.reportElapsedTime();
    }

    public static TrackEvent buildFrameParamsFor(EncodeThread thread) {
        return thread.buildFrameParams();
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = BitmapUtils.yuvToBitmap(this.nv21, this.size.width, this.size.height, this.rotation, true, false);
            Bitmap scaledBitmap = BitmapUtils.scaleBitmapToWidth(bitmap, SdkConfig.getThumbWidth());
            byte[] encodedBytes = BitmapUtils.compressBitmap(scaledBitmap, ConfigReader.getImageFormat(), SdkConfig.getJpegQuality());
            // The full-size bitmap is not needed once the compressed bytes exist.
            bitmap.recycle();
            SdkConfig.saveImage(encodedBytes, null, null, System.currentTimeMillis(), owner.getStateName());
            EventTracker.getInstance().track(() -> buildFrameParams());
            // Posted so this report runs on the main thread, like the controller's own reports.
            this.owner.post(() -> reportElapsedTime());
        } catch (Exception e) {
            // A failure at any step skips the save, the tracking event and the elapsed report for
            // this frame.
            this.owner.handleError(e);
        }
        super.run();
    }
}
