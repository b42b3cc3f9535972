/*
 * Holds one NV21 preview frame and turns it into upright ARGB bitmaps or RGBA bytes for the
 * captures. toBitmap converts every pixel to RGB, rotates it by 0, 90, 180 or 270 degrees and can
 * mirror it. The public makers then either scale the whole image to fit a size or cut out its
 * centre square. timestamp is the wall-clock time at which the object was made.
 */
package app.capture;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * One NV21 preview frame with its size and rotation; makes the bitmaps the captures encode. The
 * first int argument of the bitmap makers is the JPEG quality the caller will use.
 */
public class CameraFrame {
    private final byte[] yuvData;
    private final int width;
    private final int height;
    private final int rotation;
    private final long timestamp = System.currentTimeMillis();

    public CameraFrame(byte[] yuvData, int width, int height, int rotation) {
        this.yuvData = yuvData;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public byte[] getYuvData() { return yuvData; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getRotation() { return rotation; }
    public long getTimestamp() { return timestamp; }

    /** The full frame, rotated upright and mirrored when asked. */
    private Bitmap toBitmap(boolean mirror) {
        // A quarter turn swaps the sides: a 640x480 frame at 90 degrees becomes 480 wide and 640
        // tall.
        boolean turned = rotation == 90 || rotation == 270;
        int outWidth = turned ? height : width;
        int outHeight = turned ? width : height;
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = yuvData[y * width + x] & 0xff;
                // V,U pairs follow the luma plane, one pair per 2x2 block, with V at the even
                // offset; x & ~1 rounds the column down to its pair.
                int uv = width * height + (y / 2) * width + (x & ~1);
                // A buffer that ends before the chroma plane gives neutral chroma, so the missing
                // colour comes out grey.
                int v = uv < yuvData.length ? (yuvData[uv] & 0xff) - 128 : 0;
                int u = uv + 1 < yuvData.length ? (yuvData[uv + 1] & 0xff) - 128 : 0;
                // Standard YUV-to-RGB factors with U and V centred on 128; each result is clamped
                // to 0..255.
                int r = clamp(lum + (int) (1.402f * v));
                int g = clamp(lum - (int) (0.344f * u + 0.714f * v));
                int b = clamp(lum + (int) (1.772f * u));
                // Clockwise mapping: at 90 degrees source (0,0) lands at output (height-1, 0),
                // which on a 640x480 frame is (479, 0).
                int outX = rotation == 90 ? height - 1 - y : rotation == 180 ? width - 1 - x : rotation == 270 ? y : x;
                int outY = rotation == 90 ? x : rotation == 180 ? height - 1 - y : rotation == 270 ? width - 1 - x : y;
                // Mirroring flips the already rotated image from left to right.
                if (mirror) {
                    outX = outWidth - 1 - outX;
                }
                argb[outY * outWidth + outX] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(c, 255);
    }

    private static Bitmap scale(Bitmap bitmap, int size) {
        // Scales so that the longer side equals size and keeps the aspect: 480x640 with size 300
        // gives 225x300, and each side is at least 1.
        float ratio = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    private static Bitmap centerSquare(Bitmap bitmap, int size) {
        // Crops the largest centred square and scales it to size x size: a 480x640 image is
        // cropped from y 80 to 480x480.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    public Bitmap toScaledBitmap(int quality, int size, boolean mirror) {
        return scale(toBitmap(mirror), size);
    }

    public Bitmap toScaledBitmapAlt(int quality, int size, boolean mirror) {
        return scale(toBitmap(mirror), size);
    }

    public Bitmap toScaledBitmapFromCrop(int quality, int size, boolean mirror) {
        return centerSquare(toBitmap(mirror), size);
    }

    public Bitmap toJpegBitmap(int quality) {
        return toBitmap(false);
    }

    public Bitmap decodeJpeg(int quality) {
        return toBitmap(false);
    }

    /** RGBA bytes of the centre square scaled to size x size. */
    public byte[] toScaledBytes(int quality, int size, boolean mirror) {
        int[] pixels = new int[size * size];
        centerSquare(toBitmap(mirror), size).getPixels(pixels, 0, size, 0, 0, size, size);
        ByteBuffer buffer = ByteBuffer.allocate(size * size * 4);
        for (int pixel : pixels) {
            // Turns ARGB into RGBA: 0xFF102030 becomes 0x102030FF, written big-endian as the bytes
            // 10 20 30 FF; the buffer holds 4 * size * size bytes.
            buffer.putInt((pixel << 8) | (pixel >>> 24));
        }
        return buffer.array();
    }
}
