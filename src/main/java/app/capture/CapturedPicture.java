/*
 * Wraps one CameraFrame and encodes it into image bytes in several sizes and formats, and also
 * keeps a 300x300 RGB copy of it for log pictures, face crops and YUV conversion. The calls have
 * an order: the constructor stores the frame, captureFrame fills rgbPixels, width and height, and
 * setDetectionResult parses a detection JSON and sets faceInfo, which the crop in encodePair
 * reads. Most encoders take a Bitmap from the frame, compress it with BitmapUtils and recycle it
 * before returning the bytes. buildPayload only builds an image-size TrackEvent and sends nothing.
 */
package app.capture;

import sdk.SdkConfig;
import dorsavan.BitmapUtils;
import tracking.TrackEvent;
import support.ImagePayload;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 图像处理类
 * 支持多分辨率编码、相机原始画面、LOG日志图、人脸大图、YUV转换等功能
 */
public class CapturedPicture {

    public CameraFrame source;           // 原始相机帧
    public long timestamp;                 // 时间戳
    public int sensorRotation;           // 旋转角度

    /**
     * These pixels are loaded into an ARGB_8888 bitmap with copyPixelsFromBuffer, so they must
     * hold at least width*height*4 bytes.
     */
    public byte[] rgbPixels;             // 原始RGB像素数据
    public int width;                   // 图像宽度
    public int height;                  // 图像高度
    public int elapsedMillis;           // 帧采集耗时 (毫秒)

    public FaceDetectionResult faceInfo;    // 面部识别信息
    private DetectionResult detectionResult;      // 面部识别结果

    public byte[] thumbnailBytes;
    /**
     * Filled by convertToYuv; it stays null for any color format that method does not handle.
     */
    public byte[] yuvData;             // YUV数据

    /**
     * Only timestamp and rotation are copied here. rgbPixels, width and height stay unset until
     * captureFrame runs, and faceInfo stays unset until setDetectionResult runs.
     */
    public CapturedPicture(CameraFrame frame) {
        source = frame;
        timestamp = frame.getTimestamp();
        sensorRotation = frame.getRotation();
    }

    private byte[] encodeFar() {
        // The image quality is passed both to the scaler and as the compression value. The bitmap is
        // recycled only after compression has produced the byte array.
        Bitmap scaled = source.toScaledBitmap(
                SdkConfig.getImageQuality(), 
                RuntimeState.getInstance().previewScale, 
                SdkConfig.isMirrored()
        );
        byte[] result = BitmapUtils.compressBitmap(scaled, ConfigReader.getImageFormat(), SdkConfig.getImageQuality());
        scaled.recycle();
        return result;
    }

    private byte[] encodeOriginalResolution() {
        // Unlike the other encoders, this one also reports an ImagePayload with the bitmap's width
        // and height to EventTracker, so the size is read before the bitmap is recycled.
        Bitmap scaled = source.toJpegBitmap(SdkConfig.getImageQuality());
        byte[] result = BitmapUtils.compressBitmap(scaled, ConfigReader.getImageFormat(), SdkConfig.getImageQuality());
        int w = scaled.getWidth();
        int h = scaled.getHeight();
        scaled.recycle();
        ImagePayload payload = new ImagePayload(w, h, result, 2);
        EventTracker.getInstance().track(payload);
        return result;
    }

    private byte[] encodeNear() {
        // Builds the bitmap from a crop with a size argument of 300, using the configured quality
        // and mirroring.
        Bitmap scaled = source.toScaledBitmapFromCrop(
                SdkConfig.getImageQuality(), 300, SdkConfig.isMirrored()
        );
        byte[] result = BitmapUtils.compressBitmap(scaled, ConfigReader.getImageFormat(), SdkConfig.getImageQuality());
        scaled.recycle();
        return result;
    }

    private byte[] encodeOriginal() {
        Bitmap bitmap = source.decodeJpeg(SdkConfig.getImageQuality());
        byte[] result = BitmapUtils.compressBitmap(bitmap, ConfigReader.getImageFormat(), SdkConfig.getImageQuality());
        bitmap.recycle();
        return result;
    }

    private byte[] encodeCameraScaled() {
        // Quality is fixed at 70 and the size argument at 256, and mirroring is always on,
        // whatever SdkConfig holds.
        Bitmap bitmap = source.toScaledBitmapFromCrop(70, 256, true);
        byte[] result = BitmapUtils.compressBitmap(bitmap, ConfigReader.getImageFormat(), 70);
        bitmap.recycle();
        return result;
    }

    private byte[] encodeLogPicture() {
        int resizeWidth = SdkConfig.getResizeWidth();
        // A resize width of zero turns the log picture off, so null is returned; otherwise
        // rgbPixels, width and height must already be set by captureFrame.
        if (resizeWidth == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgbPixels));
        bitmap = BitmapUtils.scaleBitmapToWidth(bitmap, resizeWidth);
        // Log pictures are always compressed at quality 50, whatever the configured image quality
        // is.
        byte[] result = BitmapUtils.compressBitmap(bitmap, ConfigReader.getImageFormat(), 50);
        bitmap.recycle();
        return result;
    }

    private byte[] encodeAudit() {
        Bitmap bitmap = source.toScaledBitmapAlt(30, 300, SdkConfig.isMirrored());
        // Audit images are always JPEG at quality 30, whatever the configured format and quality
        // are.
        byte[] result = BitmapUtils.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 30);
        bitmap.recycle();
        return result;
    }

    /**
     * 捕获原始画面帧数据
     */
    public void captureFrame() {
        long startTime = System.currentTimeMillis();
        // width and height are fixed at 300 to match the size argument passed here, and the bitmap
        // rebuilds and face-crop scaling all divide by them.
        rgbPixels = source.toScaledBytes(80, 300, SdkConfig.isMirrored());
        width = 300;
        height = 300;
        // setDetectionResult later copies this capture time into its captureMillis.
        elapsedMillis = (int) (System.currentTimeMillis() - startTime);
    }

    /**
     * 获取面部识别结果
     */
    public DetectionResult getDetectionResult() {
        return detectionResult;
    }

    public static TrackEvent createPayload(int w, int h, byte[] imageData) {
        return buildPayload(w, h, imageData);
    }

    /**
     * 编码图片到指定类型
     */
    public byte[] encodeByType(ImageType type) {
        // All three ORIGINAL_RESOLUTION types share one encoder; any type without a case here
        // gives null, and a null type throws NullPointerException in the switch.
        switch (type) {
            case ORIGINAL_RESOLUTION_NEAR:
            case ORIGINAL_RESOLUTION_FAR:
            case ORIGINAL_RESOLUTION_SILENT:
                return encodeOriginalResolution();
            case NEAR:
                return encodeNear();
            case FAR:
                return encodeFar();
            case ORIGINAL:
                return encodeOriginal();
            case CAMERA_ORIGINAL_RATIO_SCALED_256:
                return encodeCameraScaled();
            case LOG_PICTURE:
                return encodeLogPicture();
            case AUDIT:
                return encodeAudit();
            default:
                return null;
        }
    }

    /**
     * 编码原始分辨率和人脸局部图
     */
    public byte[][] encodePair() {
        // The face is cropped from this full-height bitmap before it is scaled down for the
        // preview, so the crop keeps full detail; the returned array holds the preview first and
        // the face second, and the face entry is null when there is no faceInfo or the crop fails.
        Bitmap scaled = source.toScaledBitmap(
                SdkConfig.getImageQuality(), source.getHeight(), SdkConfig.isMirrored()
        );
        byte[] faceData = cropFace(scaled);
        Bitmap previewBitmap = BitmapUtils.scaleBitmapStepwise(
                scaled,
                RuntimeState.getInstance().previewScale,
                ConfigReader.isSecondFlagEnabled(),
                ConfigReader.readSecondFloatSetting()
        );
        byte[] previewData = BitmapUtils.compressBitmap(previewBitmap, ConfigReader.getImageFormat(), SdkConfig.getImageQuality());
        previewBitmap.recycle();
        // The stepwise scaler may already have recycled scaled, or may have returned it as the
        // preview that was just recycled, so it is recycled here only if that has not happened.
        if (!scaled.isRecycled()) {
            scaled.recycle();
        }
        return new byte[][]{previewData, faceData};
    }

    /**
     * 裁剪人脸区域并返回缩略图
     * 如果放大后的人脸框不小于原图，就只做缩小，而不裁剪
     */
    private byte[] cropFace(Bitmap bitmap) {
        // Only setDetectionResult sets faceInfo; without it there is no face crop.
        if (faceInfo == null) {
            return null;
        }
        try {
            // 人脸框中心映射到bitmap上的X坐标
            float faceCenterX = (faceInfo.faceRect.left + (faceInfo.faceRect.right - faceInfo.faceRect.left) / 2.0f) 
                    / (float) width * bitmap.getWidth();
            // 人脸框顶部映射到bitmap上的Y坐标
            float faceTopY = faceInfo.faceRect.top / (float) height * bitmap.getHeight();
            // 人脸框高度映射到bitmap上，放大10%作为裁剪边长
            int faceSize = (int) (((faceInfo.faceRect.bottom - faceInfo.faceRect.top) / (float) height 
                    * bitmap.getHeight()) * 1.1f);
            
            // Example: with width and height at 300, a 600x600 bitmap and a face box with left
            // 100, right 200, top 60 and bottom 160, the center X is 300, the top Y is 120 and
            // faceSize is 200*1.1=220. Since 220 is less than 600, cropX is min(190, 380)=190,
            // cropY is 120, and 120+220 fits inside 600, so the crop is 220x220.
            if (faceSize < bitmap.getWidth() && faceSize < bitmap.getHeight()) {
                // 裁剪人脸区域
                // A face near the left or right edge shifts the square inside the bitmap; near the
                // top it starts at row 0, and near the bottom its height is cut.
                int cropX = Math.max(0, Math.min((int) (faceCenterX - faceSize / 2), bitmap.getWidth() - faceSize));
                int cropY = Math.max(0, (int) faceTopY);
                int cropHeight = cropY + faceSize > bitmap.getHeight() 
                        ? bitmap.getHeight() - cropY 
                        : faceSize;
                Bitmap cropped = Bitmap.createBitmap(bitmap, cropX, cropY, faceSize, cropHeight);
                
                // 缩放到300px宽度
                Bitmap scaled = BitmapUtils.scaleBitmapToWidth(cropped, 300);
                cropped.recycle();
                
                byte[] result = BitmapUtils.compressBitmap(scaled, ConfigReader.getImageFormat(), SdkConfig.getImageQuality());
                scaled.recycle();
                return result;
            } else {
                // 人脸框不小于原图，直接缩放整图到300px
                Bitmap allRegion = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, false
                );
                Bitmap scaled = BitmapUtils.scaleBitmapToWidth(allRegion, 300);
                byte[] result = BitmapUtils.compressBitmap(scaled, ConfigReader.getImageFormat(), SdkConfig.getImageQuality());
                scaled.recycle();
                return result;
            }
        } catch (Exception e) {
            // Any failure in cropping or scaling is logged as a warning and gives a null face
            // image rather than ending encodePair.
            EventTracker.getInstance().warning(e);
            return null;
        }
    }

    /**
     * 构建图片大小埋点事件，只返回TrackEvent，不执行埋点
     */
    private static TrackEvent buildPayload(int width, int height, byte[] imageData) {
        String eventCode = String.valueOf(SdkConfig.decode(
                "=QHbpVnYfV2Zh1WafxWYul2ZpJ3bf52bpRXds92clJ3XulWbxQHcpVnYfV2Zh1WcfxWYul2ZpJ3cf52cpRXds92clJ3XulWc"
        ));
        HashMap<String, Object> report = new HashMap<>();
        // The label joins width and height with a separator that SdkConfig.decode supplies; the
        // byte count is read from imageData, so a null array throws here.
        String sizeInfo = width + SdkConfig.decode("==gKxxgK") + height;
        report.put("label", sizeInfo);
        report.put("byte_count", (long) imageData.length);
        // The current configured image quality is added, so the event records the quality setting
        // in effect when the payload is built.
        report.put(SdkConfig.decode("==Qe0lGbhVXcxxQe0lGchVXc"), SdkConfig.getImageQuality());
        TrackEvent event = new TrackEvent();
        event.name = eventCode;
        event.params = report;
        event.flush = false;
        return event;
    }

    /**
     * 设置检测结果
     */
    public void setDetectionResult(String resultJson, long startTime) {
        // A new result replaces any earlier one, and faceInfo is rebound to its nestedResult, so
        // later crops use this result's face. detectMillis gets the milliseconds since startTime.
        // captureMillis gets the capture time from captureFrame, so captureFrame should run first.
        detectionResult = new DetectionResult(resultJson);
        detectionResult.detectMillis = (int) (System.currentTimeMillis() - startTime);
        detectionResult.captureMillis = elapsedMillis;
        faceInfo = detectionResult.nestedResult;
    }

    /**
     * 转换为YUV格式
     */
    public void convertToYuv(int format) {
        // Rebuilds a bitmap from the rgbPixels that captureFrame set, so captureFrame must have
        // run before this method.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgbPixels));
        byte[] result = null;
        
        if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                || format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar) {
            // I420 格式
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int ySize = w * h;
            int uvSize = ySize / 4;
            // I420 layout: a full Y plane followed by a U plane and then a V plane, each a quarter
            // of the Y size; for 300x300 that is 90000 Y bytes, U from 90000 and V from 112500,
            // 135000 bytes in all.
            result = new byte[uvSize * 2 + ySize];
            int[] pixels = new int[ySize];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            int pixelIndex = 0;
            int yIndex = 0;
            
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int pixel = pixels[pixelIndex + x];
                    double r = (pixel >> 16) & 0xff;
                    double g = (pixel >> 8) & 0xff;
                    double b = pixel & 0xff;
                    byte u = (byte) (int) (b * 0.5 + (-0.168736 * r - 0.331264 * g) + 128.0);
                    byte v = (byte) (int) (r * 0.5 - g * 0.418688 - 0.0813122 * b + 128.0);
                    result[yIndex + x] = (byte) (int) (b * 0.114 + (g * 0.587 + r * 0.299));
                    
                    // Chroma is taken from the top-left pixel of each 2x2 block, not averaged; for
                    // example x=4, y=2 writes U at 2+150*1+90000=90152 and V 22500 bytes later.
                    if (y % 2 == 0 && x % 2 == 0) {
                        int uIndex = x / 2 + (w / 2 * (y / 2) + ySize);
                        result[uIndex] = u;
                        result[uIndex + uvSize] = v;
                    }
                }
                pixelIndex += w;
                yIndex += w;
            }
        } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            // NV12 格式
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int ySize = w * h;
            // NV12 layout: the Y plane is followed by one plane of alternating U and V bytes, so
            // the total is 1.5 times the pixel count.
            result = new byte[ySize / 2 + ySize];
            int[] pixels = new int[ySize];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            int yIndex = 0;
            int uvIndex = ySize;
            
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int pixel = pixels[y * w + x];
                    double r = (pixel >> 16) & 0xff;
                    double g = (pixel >> 8) & 0xff;
                    double b = pixel & 0xff;
                    // Here the chroma coefficients are rounded to three places and 128 is added
                    // after the int cast, which differs slightly from the planar branch.
                    int u = (int) (b * 0.5 + (-0.169 * r - 0.331 * g)) + 128;
                    int v = (int) (r * 0.5 - 0.419 * g - 0.081 * b) + 128;
                    result[yIndex++] = (byte) (int) (b * 0.114 + (g * 0.587 + r * 0.299));
                    
                    if (y % 2 == 0 && x % 2 == 0) {
                        result[uvIndex] = (byte) u;
                        result[uvIndex + 1] = (byte) v;
                        uvIndex += 2;
                    }
                }
            }
        }
        
        // For any other format, result is still null, so yuvData becomes null; the temporary
        // bitmap is recycled in every case.
        yuvData = result;
        bitmap.recycle();
    }
}
