package dorsavan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public abstract class BitmapUtils {

    /**
     * RGB_565 uses two bytes per pixel and has no alpha.
     */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.RGB_565;
    /**
     * Both caches stay null until first use.
     */
    public static Integer cachedCameraIndex = null;
    public static Integer cachedRotationDegrees = null;

    /**
     * Returns null for a null or recycled bitmap. The quality i runs from 0 to 100.
     */
    public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int i) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(format, i, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static Bitmap decodeStreamToBitmap(ByteArrayOutputStream byteArrayOutputStream, BitmapFactory.Options options) {
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        // The result is null when decoding fails. Both streams are closed afterwards, and close
        // errors are ignored.
        Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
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
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is always recycled, so callers must not touch it after this call.
        bitmap.recycle();
        return bitmapCreateBitmap;
    }

    /**
     * The value is read once and cached; later changes to the CameraUtils ids are not seen. It is
     * -1 when no matching camera was found.
     */
    public static int getFrontCameraIndex() {
        if (cachedCameraIndex == null) {
            CameraUtils.ensureCameraInitialized();
            cachedCameraIndex = CameraUtils.frontCameraId;
        }
        return cachedCameraIndex.intValue();
    }

    // Converts an NV21 frame to a bitmap through JPEG and rotates it.
    public static Bitmap yuvToBitmap(byte[] bArr, int i, int i2, int i3, boolean z, boolean z2) {
        YuvImage yuvImage = new YuvImage(bArr, 17, i, i2, null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Compresses the whole frame at JPEG quality 80.
        yuvImage.compressToJpeg(new Rect(0, 0, i, i2), 80, byteArrayOutputStream);
        Bitmap bitmapDecodeStreamToBitmap = decodeStreamToBitmap(byteArrayOutputStream, new BitmapFactory.Options() {
            {
                this.inPreferredConfig = BitmapUtils.DEFAULT_CONFIG;
            }
        });
        if (bitmapDecodeStreamToBitmap == null) {
            return null;
        }
        // Example with i3 = 90: the angle is 90 when z is false, -90 with z and z2, and -270 with
        // z alone.
        return rotateBitmap(bitmapDecodeStreamToBitmap, z ? i3 - (z2 ? 180 : 360) : i3);
    }

    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int i) {
        int width = bitmap.getWidth();
        // Keeps the aspect ratio. Example: 1000x750 scaled to width 500 gives height 375. The
        // height never drops below 1.
        int height = (int) (bitmap.getHeight() * ((i * 1.0f) / width));
        if (height <= 0) {
            height = 1;
        }
        Bitmap bitmapCreateScaledBitmap = Bitmap.createScaledBitmap(bitmap, i, height, true);
        // The input is recycled unless the scaled result is the same object.
        if (bitmapCreateScaledBitmap != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bitmapCreateScaledBitmap;
    }

    public static Bitmap scaleBitmapStepwise(Bitmap bitmap, int i, boolean z, float f) {
        // Each step multiplies the width by f and stops at the target. Example: 1000 to 300 with f
        // = 0.5 goes 500, then 300.
        if (z && f >= 0.0f) {
            int width = bitmap.getWidth();
            while (width > i) {
                width = (int) (width * f);
                if (width < i) {
                    width = i;
                }
                bitmap = scaleBitmapToWidth(bitmap, width);
            }
            return bitmap;
        }
        return scaleBitmapToWidth(bitmap, i);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float f) {
        // A zero angle returns the input untouched, even when it is null.
        if (f == 0.0f) {
            return bitmap;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(f);
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // The input is recycled only when a new bitmap was made.
        if (bitmapCreateBitmap != bitmap) {
            bitmap.recycle();
        }
        return bitmapCreateBitmap;
    }
}
