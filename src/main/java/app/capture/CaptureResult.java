/*
 * Static facade over capture results held in SdkConfig: it exposes image bytes as Base64 strings
 * or decoded Bitmaps, the recorded video file, the success and pay flags, the error code and
 * message, IDs, upload timing, and two JSON lists parsed into Java lists. Each Bitmap getter calls
 * its Base64 getter and decodes the text back into bytes, so both forms come from the same stored
 * bytes. Every getter reads whatever SdkConfig holds at the time of the call, and clearCache
 * resets that state through SdkConfig.resetCache.
 */
package app.capture;

import sdk.SdkConfig;
import audit.AuditImage;
import detection.DetectionFailure;
import support.ParamUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返回结果类
 */
public class CaptureResult {

    /**
     * 清除所有缓存
     */
    public static void clearCache() {
        SdkConfig.resetCache();
    }

    /**
     * 字节数组转Base64字符串
     */
    public static String toBase64(byte[] data) {
        // A null array gives null, and the getters above pass that straight through to mean that
        // no image is stored.
        if (data == null) {
            return null;
        }
        // NO_WRAP yields a single line with no line breaks, and the Bitmap getters decode with the
        // same flag.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 全脸图Base64
     */
    public static String getFullFaceBase64Image() {
        return toBase64(SdkConfig.getFullFaceBytes());
    }

    /**
     * 全脸图Bitmap
     */
    public static Bitmap getFullFaceImageBitmap() {
        String fullFaceBase64Image = getFullFaceBase64Image();
        if (fullFaceBase64Image == null) {
            return null;
        }
        byte[] bytes = Base64.decode(fullFaceBase64Image, Base64.NO_WRAP);
        // BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded as an image,
        // so a non-null Base64 string can still give a null Bitmap.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 近景图Base64
     */
    public static String getNearBase64Str() {
        return toBase64(SdkConfig.getBytesByName(FlowType.NEAR_FACE_CAPTURE.name()));
    }

    /**
     * 近景图Bitmap
     */
    public static Bitmap getNearBitmap() {
        String nearBase64Str = getNearBase64Str();
        if (nearBase64Str == null) {
            return null;
        }
        byte[] bytes = Base64.decode(nearBase64Str, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 相机原图Base64
     */
    public static String getCameraOriginalBase64Str() {
        return toBase64(SdkConfig.getCameraOriginalBytes());
    }

    /**
     * 相机原图Bitmap
     */
    public static Bitmap getCameraOriginalBitmap() {
        String cameraOriginalBase64Str = getCameraOriginalBase64Str();
        if (cameraOriginalBase64Str == null) {
            return null;
        }
        byte[] bytes = Base64.decode(cameraOriginalBase64Str, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 活体检测图Base64
     * 优先获取远景图，如果没有则获取静默活体图
     */
    public static String getLivenessBase64Str() {

        byte[] distantBytes = SdkConfig.getBytesByName(FlowType.DISTANT_FACE_CAPTURE.name());
        // The distant capture is used whenever it is stored; only when it is null does the silent
        // capture take its place, and if both are null the result is null.
        return toBase64(distantBytes == null
                ? SdkConfig.getBytesByName(FlowType.SILENT_FACE_CAPTURE.name())
                : distantBytes);
    }

    /**
     * 活体检测图 Bitmap
     */
    public static Bitmap getLivenessBitmap() {
        String livenessBase64Str = getLivenessBase64Str();
        if (livenessBase64Str == null) {
            return null;
        }
        byte[] bytes = Base64.decode(livenessBase64Str, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 视频文件
     */
    public static File getVideoFile(Context context) {
        String videoFileName = SdkConfig.getVideoFileName();
        // Null is returned when no video name is stored or no context is given, and also below
        // when the file is not present in the app's internal files directory.
        if (videoFileName == null || context == null) {
            return null;
        }
        // The path is the context's files directory, then the platform separator, then the stored
        // file name.
        File videoFile = new File(ParamUtils.joinPath(new StringBuilder().append(context.getFilesDir()), File.separator, videoFileName));
        return videoFile.exists() ? videoFile : null;
    }

    /**
     * 是否付费
     */
    public static boolean isPay() {
        return SdkConfig.isPayEnabled();
    }

    /**
     * 是否为刷脸通过
     * true： 人脸识别成功
     * false： 人脸识别失败
     */
    public static boolean isSuccess() {
        return SdkConfig.isSuccessValue();
    }

    /**
     * 获取 错误码
     */
    public static String getErrorCode() {
        return SdkConfig.getErrorCodeValue();
    }

    /**
     * 设置 错误码
     */
    public static void setErrorCode(String code) {
        SdkConfig.setErrorCodeValue(code);
    }


    /**
     * 设置 错误码
     */
    public static void setErrorCode(DetectionFailure failure) {
        // The enum constant's name is stored as the code, so a null argument throws
        // NullPointerException.
        SdkConfig.setErrorCodeValue(failure.name());
    }


    /**
     * 设置 错误码
     */
    public static void setErrorCode(ErrorCode error) {
        SdkConfig.setErrorCodeValue(error.name());
    }


    /**
     * 获取 错误信息
     */
    public static String getErrorMsg() {
        return SdkConfig.getErrorMessage();
    }

    /**
     * 设置 错误信息
     */
    public static void setErrorMsg(String msg) {
        SdkConfig.setErrorMessageValue(msg);
    }

    /**
     * 获取 eventId
     */
    public static String getEventId() {
        return SdkConfig.getEventIdValue();
    }

    /**
     * 获取 请求事务ID 获取 transactionId
     */
    public static String getTransactionId() {
        return SdkConfig.getTransactionIdValue();
    }

    /**
     * 获取 livenessId
     */
    public static String getLivenessId() {
        return SdkConfig.getLivenessIdValue();
    }

    /**
     * 返回上传图片总耗时
     */
    public static long getUploadPictureCostMillSeconds() {
        return SdkConfig.getUploadPictureCostMillis();
    }

    /**
     * 获取支持的 applicationId 列表
     */
    public static List<String> getSupportedApplicationIds() {
        List<String> list = new ArrayList<>();
        String jsonStr = SdkConfig.getSupportedAppIdsJson();
        // A missing or empty JSON string gives an empty list, never null.
        if (jsonStr == null || jsonStr.isEmpty()) {
            return list;
        }
        try {
            // If parsing fails partway through, the strings already added stay in the list and are
            // returned.
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            // 解析失败时忽略
        }
        return list;
    }

    /**
     * 返回审计图像列表
     */
    public static List<AuditImage> getAuditImageList() {
        // Any exception while parsing, such as a malformed array or an entry without a timestamp
        // or a boolean, ends the loop, and only the images added before it are returned.
        String jsonStr = SdkConfig.getAuditImagesJson();
        List<AuditImage> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // optString gives an empty string when the key is absent, but the two fields read
                // below throw when absent, and parseLong also throws on non-numeric text.
                String image = obj.optString(SdkConfig.decode("=U2Zh1WaxU2Zh1Wc"));
                long timestamp = Long.parseLong(obj.getString(SdkConfig.decode("w1WY0NXZtlGdw1WY0NXZtlGd")));
                boolean relative = obj.getBoolean(SdkConfig.decode("==QZnFWbJVWbpRVZ2lGdhxWZSNXaxxQZnFWcJVWcpRVZ2lGdhxWZSNXc"));
                list.add(new AuditImage(image, timestamp, relative));
            }
        } catch (Exception e) {
        }
        return list;
    }
}
