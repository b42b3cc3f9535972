/*
 * Converts, scales, rotates, mirrors and encodes Android bitmaps, and caches the front camera
 * index taken from CameraUtils. The scaling, rotating and mirroring methods recycle their input
 * whenever they return a different bitmap, so callers must switch to the returned one. yuvToBitmap
 * goes from NV21 to JPEG to a decoded RGB_565 bitmap and then through rotateBitmap, and
 * scaleBitmapStepwise repeats scaleBitmapToWidth.
 */
package dorsavan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public abstract class BitmapUtils {

    /**
     * RGB_565 has no alpha and uses two bytes per pixel; yuvToBitmap decodes with it.
     */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.RGB_565;
    /**
     * Filled on the first getFrontCameraIndex call and never refreshed after that; it holds -1
     * when the scan found no front camera.
     */
    public static Integer cachedCameraIndex = null;
    public static Integer cachedRotationDegrees = null;

    /**
     * Returns null for a null or recycled bitmap. The quality runs from 0 to 100.
     */
    public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The whole encoded image is buffered in memory, and the input bitmap is not recycled, so
        // the caller still owns it.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static Bitmap decodeStreamToBitmap(ByteArrayOutputStream byteArrayOutputStream, BitmapFactory.Options options) {
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        // decodeStream returns null when the bytes cannot be decoded, and that null is returned as
        // is.
        Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
        // Close failures are swallowed so they never hide the decoded bitmap.
        try {
            byteArrayInputStream.close();
        } catch (Exception unused) {
        }
        try {
            byteArrayOutputStream.close();
        } catch (Exception unused2) {
        }
        return bitmap;
    }

    public static Bitmap flipHorizontally(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1.0f, 1.0f);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled, so callers must use only the returned bitmap.
        bitmap.recycle();
        return flipped;
    }

    public static int getFrontCameraIndex() {
        if (cachedCameraIndex == null) {
            CameraUtils.ensureCameraInitialized();
            cachedCameraIndex = CameraUtils.frontCameraId;
        }
        return cachedCameraIndex.intValue();
    }

    // Converts an NV21 frame to a bitmap through JPEG and rotates it.
    public static Bitmap yuvToBitmap(byte[] nv21, int width, int height, int rotation, boolean z, boolean z2) {
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 80, byteArrayOutputStream);
        Bitmap decoded = decodeStreamToBitmap(byteArrayOutputStream, new BitmapFactory.Options() {
            {
                this.inPreferredConfig = BitmapUtils.DEFAULT_CONFIG;
            }
        });
        // With z set, the angle shifts by 360 or 180. So z alone keeps the same final orientation,
        // and z with z2 adds a half turn.
        if (decoded == null) {
            return null;
        }
        // Example with rotation = 90: the angle is 90 when z is false, -90 with z and z2, and -270
        // with z alone.
        return rotateBitmap(decoded, z ? rotation - (z2 ? 180 : 360) : rotation);
    }

    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int targetWidth) {
        int width = bitmap.getWidth();
        // Height keeps the aspect ratio: 1000x750 scaled to width 300 gives 750 * 0.3 = 225,
        // truncated toward zero.
        int height = (int) (bitmap.getHeight() * ((targetWidth * 1.0f) / width));
        // A very thin result could truncate to 0, which createScaledBitmap rejects, so the height
        // is at least 1.
        if (height <= 0) {
            height = 1;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
        // createScaledBitmap can return the same object when the size is unchanged, so the input
        // is recycled only when a new bitmap came back.
        if (scaled != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap scaleBitmapStepwise(Bitmap bitmap, int targetWidth, boolean stepwise, float stepFactor) {
        // Each step multiplies the width by stepFactor and stops at the target. Example: 1000 to
        // 300 with stepFactor = 0.5 goes 500, then 300.
        if (stepwise && stepFactor >= 0.0f) {
            int width = bitmap.getWidth();
            // On this path a bitmap already at or below the target is returned unchanged, while
            // the direct path below also enlarges it. Each intermediate is recycled inside
            // scaleBitmapToWidth.
            while (width > targetWidth) {
                width = (int) (width * stepFactor);
                if (width < targetWidth) {
                    width = targetWidth;
                }
                bitmap = scaleBitmapToWidth(bitmap, width);
            }
            return bitmap;
        }
        return scaleBitmapToWidth(bitmap, targetWidth);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        // A zero angle returns the input as is, even when it is null.
        if (degrees == 0.0f) {
            return bitmap;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // For 90 or 270 degrees the result has width and height swapped; filtering is off.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
