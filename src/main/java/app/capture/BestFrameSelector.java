/*
 * Keeps the sharpest camera frame seen so far and turns it into compressed image bytes on request.
 * processFrame scores each frame's YUV data with the native edge score and, under a lock, keeps
 * the frame when it beats the current best. getBestFrameJpeg crops and scales the kept frame to a
 * bitmap, compresses it and recycles the bitmap. Errors in either step go to the inherited
 * handleError.
 */
package app.capture;

import sdk.SdkConfig;
import android.content.Context;
import android.graphics.Bitmap;
import dorsavan.BitmapUtils;
import dorsavan.FpsCounter;

public class BestFrameSelector extends ContextErrorHandler {

    private CameraFrame bestFrame;
    private float bestScore = 0;
    private final Object lock = new Object();

    private final FpsCounter timeStats = new FpsCounter();

    public BestFrameSelector(Context context) {
        super(context);
    }

    public void processFrame(final CapturedPicture frame) {
        try {
            final long start = System.currentTimeMillis();

            final float clarity = SdkConfig.nativeGetEdgeScore(frame.source.getYuvData(), 0, frame.width, frame.height);
            synchronized (lock) {
                // A frame is kept only above 0.01 and at least as sharp as the best so far, so
                // ties go to the later frame; with best 0.40, a 0.40 frame replaces it while a
                // 0.005 frame is ignored even when nothing is kept yet.
                if (clarity > 0.01 && clarity >= bestScore) {
                    bestFrame = frame.source;
                    bestScore = clarity;
                }
            }

            // The measured cost covers the native scoring and the locked comparison, in
            // milliseconds.
            final int cost = (int) (System.currentTimeMillis() - start);
            timeStats.recordSample(cost);
        } catch (Exception e) {
            handleError(e);
        }
    }

    public float getAverageTime() {
        return timeStats.getFps();
    }

    public float getBestScore() {
        return bestScore;
    }

    /**
     * Returns null when no frame has scored above 0.01 yet, or when cropping or compression
     * throws.
     */
    public byte[] getBestFrameJpeg() {
        if (bestFrame == null) {
            return null;
        }

        try {
            Bitmap bitmap = bestFrame.toScaledBitmapFromCrop(
                    SdkConfig.getBestImageQuality(),
                    RuntimeState.getConfig().resultPictureSize,
                    true
            );
            byte[] result = BitmapUtils.compressBitmap(
                    bitmap,
                    ConfigReader.getImageFormat(),
                    SdkConfig.getBestImageQuality()
            );
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return result;
        } catch (Exception e) {
            handleError(e);
        }
        return null;
    }
}
