/*
 * Keeps the SDK's settings and the results of one detection in static fields, so every caller
 * shares a single state. Capture code saves images, extra images and tokens.
 * buildDetectionPostData and buildFailedFacePostData hand these, with requestId, to
 * NativeEngine.pack, and readDetectionResponse fills the result fields that the getters expose.
 * resetCache has to run before a new detection so that nothing of the previous one is carried into
 * it. The methods that touch images and tokens are synchronized on the class.
 */
package sdk;

import android.util.Base64;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's configuration and state (flags, sizes, timeouts, stored results) and its native calls,
 * which go to the native engine.
 */
public final class SdkConfig {
    /**
     * Detection images by label: capture-state or flow-type names. They go out with the detection
     * post data.
     */
    private static final Map<String, byte[]> images = new HashMap<>();
    /**
     * Images sent only with the failed-face post data, where a label here replaces the same label
     * in images.
     */
    private static final Map<String, byte[]> extraImages = new HashMap<>();
    private static final Map<String, String> flags = new HashMap<>();
    /** Device-risk tokens saved for the detection upload: token, code and receipt time each. */
    private static JSONObject tokens = new JSONObject();
    private static byte[] fullFaceBytes;
    private static byte[] cameraOriginalBytes;
    private static String videoFileName;
    private static boolean success;
    private static boolean pay;
    private static String errorCode;
    private static String errorMessage;
    private static String eventId;
    private static String transactionId;
    private static String livenessId;
    private static long uploadPictureCostMillis;
    private static String auditImagesJson;
    private static String requestId;
    private static long uploadStartTime;
    /**
     * Sample counter: nextSample returns the current value and then raises it, handing out 0, 1, 2
     * and so on. getSampleLimit reads the next value, and resetCache sets it back to 0.
     */
    private static int samples;
    public static String appId = "";
    /** Base address of the SDK backend, prefixed to every relative request path. */
    public static String baseUrl;
    public static String language = "en";
    public static String pluginPlatform = "FLUTTER";
    public static boolean debug;
    public static boolean onPremise;
    /**
     * Zero or less on either side means no minimum is configured (see isMinResolutionConfigured).
     */
    public static int minResolutionWidth;
    public static int minResolutionHeight;
    public static int waitInterval;

    private SdkConfig() {}

    /** Hidden strings pass through unchanged. */
    public static String decode(String s) {
        return s;
    }

    public static String decodeExtraJson(String s) {
        return s;
    }

    /** Flag names are MessageType names; a flag is on when set to "true". */
    public static boolean isFeatureEnabled(String name) {
        // An unset flag gives null and so counts as off; setFlag stores the text "true" or
        // "false".
        return "true".equals(flags.get(name));
    }

    public static void setFlag(String name, boolean on) {
        flags.put(name, String.valueOf(on));
    }

    public static int getImageQuality() { return 90; }
    public static int getBestImageQuality() { return 90; }
    public static int getJpegQuality() { return 80; }
    public static int getPreviewImageQuality() { return 80; }
    public static int getThumbWidth() { return 240; }
    public static int getPreviewImageWidth() { return 480; }
    public static int getResizeWidth() { return 200; }
    public static int getDelayMillis() { return 1000; }
    public static int getBackImageWaitMillis() { return 1500; }
    public static int getSampleLimit() { return samples; }
    public static int nextSample() { return samples++; }
    public static int getWaitIntervalConfig() { return waitInterval; }
    public static boolean isMirrored() { return true; }
    public static boolean isDebugMode() { return debug; }
    public static boolean isOnPremiseMode() { return onPremise; }
    public static boolean isImageUploadEnabled() { return isFeatureEnabled("UPLOAD_IMAGE"); }
    public static boolean isConfigEnabled() { return false; }
    public static boolean isCpuSupported() { return true; }
    public static boolean isNativeLoaded() { return true; }
    public static boolean isValid() { return false; }
    public static String getMode() { return onPremise ? "ON_PREMISE" : "CLOUD"; }
    public static String getAppId() { return appId; }
    public static String getLanguage() { return language; }
    public static String getPluginPlatform() { return pluginPlatform; }
    public static String getSdkVersion() { return NativeEngine.VERSION; }
    public static String getNativeModelVersion() { return NativeEngine.VERSION; }
    public static String getModelVersion() { return NativeEngine.VERSION; }
    public static String getParamVersion() { return NativeEngine.VERSION; }
    public static String getModelParamVersion() { return NativeEngine.VERSION; }
    public static String getProductLevel() { return "STANDARD"; }
    public static String getDetectionLevel() { return "NORMAL"; }
    public static String getAntiInjectionLevel() { return "NORMAL"; }
    public static String getLivenessFlowName() { return NativeEngine.flowName(); }
    public static String getLabel() { return requestId; }
    public static String getMessage() { return errorMessage; }
    public static String getPostDataMessage() { return "post_data"; }
    /** The saved images as JSON text, each Base64 under its label; null when none is saved. */
    public static synchronized String getImageText() {
        return images.isEmpty() ? null : encode(images).toString();
    }
    public static String getSessionKey() { return requestId; }
    /** The SDK's settings as JSON object text, for the config report. */
    public static String getSettingsJson() {
        try {
            // Flags go in first and the fixed keys after, so a flag with the same name as a
            // setting, e.g. "debug", is overwritten by that setting; any JSON failure yields "{}".
            return new JSONObject(flags).put("appId", appId).put("language", language).put("pluginPlatform", pluginPlatform)
                    .put("mode", getMode()).put("debug", debug).put("sdkVersion", getSdkVersion())
                    .put("minResolutionWidth", minResolutionWidth).put("minResolutionHeight", minResolutionHeight)
                    .put("waitInterval", waitInterval).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
    public static String getToken() { return null; }
    /** Token client settings (JSON); empty unless set. */
    public static String dvTokenConfig = "";
    public static String aliFGTokenConfig = "";
    public static String getDVTokenConfig() { return dvTokenConfig; }
    public static String getAliFGTokenConfig() { return aliFGTokenConfig; }
    public static String getConfigJson() { return null; }
    public static String getRawConfig() { return null; }
    public static float[] getMotionThresholds() { return new float[] {0.5f, 0.5f, 0.5f}; }

    public static boolean isMinResolutionConfigured() {
        // Both sides must be positive, so 0 by 720 counts as not configured.
        return minResolutionWidth > 0 && minResolutionHeight > 0;
    }

    public static int getMinResolutionWidth() { return minResolutionWidth; }
    public static int getMinResolutionHeight() { return minResolutionHeight; }

    public static String getReportEndpoint(String channel) {
        // Lower-cases with Locale.ROOT so the path does not depend on the device language: "EVENT"
        // gives "/event".
        return "/" + channel.toLowerCase(Locale.ROOT);
    }

    public static void setRequestId(String id) { requestId = id; }

    public static void setErrorCodeValue(String code) { errorCode = code; }
    public static String getErrorCodeValue() { return errorCode; }
    public static void setErrorMessageValue(String msg) { errorMessage = msg; }
    public static String getErrorMessage() { return errorMessage; }
    public static boolean isSuccessValue() { return success; }
    public static boolean isPayEnabled() { return pay; }
    public static String getEventIdValue() { return eventId; }
    public static String getTransactionIdValue() { return transactionId; }
    public static String getLivenessIdValue() { return livenessId; }
    public static long getUploadPictureCostMillis() { return uploadPictureCostMillis; }
    public static String getSupportedAppIdsJson() { return null; }
    public static String getAuditImagesJson() { return auditImagesJson; }
    public static String getVideoFileName() { return videoFileName; }
    public static void reportFile(String name) { videoFileName = name; }
    public static byte[] getBytesByName(String name) { return images.get(name); }
    public static byte[] getFullFaceBytes() { return fullFaceBytes; }
    public static byte[] getCameraOriginalBytes() { return cameraOriginalBytes; }

    /** Back-camera images are saved under the lower-case capture state name. */
    public static boolean isBeforeDetectionBackCameraImageExists() {
        return images.containsKey("before_detection_bk_image");
    }

    public static boolean isAfterDetectionBackCameraImageExists() {
        return images.containsKey("after_detection_bk_image");
    }

    /** True once a stage image of the detection, saved under its flow type, has been saved. */
    public static synchronized boolean hasStageImage() {
        // Each FlowType name is checked as a key, so any image labelled with a flow type counts.
        for (app.capture.FlowType type : app.capture.FlowType.values()) {
            if (images.containsKey(type.name())) {
                return true;
            }
        }
        return false;
    }

    /** Clears the stored results of the previous detection. */
    public static synchronized void resetCache() {
        // Flags, appId, language, requestId and the upload start time survive a reset; only
        // detection results and the sample count are cleared.
        images.clear();
        extraImages.clear();
        fullFaceBytes = null;
        cameraOriginalBytes = null;
        videoFileName = null;
        success = false;
        pay = false;
        errorCode = null;
        errorMessage = null;
        eventId = null;
        transactionId = null;
        livenessId = null;
        auditImagesJson = null;
        samples = 0;
        // A new object replaces tokens, so a reference taken before the reset keeps the old tokens
        // instead of seeing them emptied.
        tokens = new JSONObject();
        NativeEngine.reset();
    }

    public static synchronized void saveImage(byte[] image, byte[] scaled, byte[] extra, long time, String label) {
        // A second image under the same label replaces the first. scaled and extra replace the
        // stored camera-original and full-face bytes only when non-null, so a later call without
        // them keeps the earlier ones.
        images.put(label, image);
        if (scaled != null) {
            cameraOriginalBytes = scaled;
        }
        if (extra != null) {
            fullFaceBytes = extra;
        }
    }

    public static synchronized void saveExtraImage(byte[] image, String label) {
        extraImages.put(label, image);
    }

    public static void saveBytesToFile(byte[] buffer, String name) {
        // Keeps the buffer among the extra images under name, so it is sent only with the
        // failed-face post data.
        extraImages.put(name, buffer);
    }

    public static void storeData(byte[] data, long timestamp, int type) {
        // The key joins type and timestamp, so type 3 at 1700 gives "sample_3_1700"; the same pair
        // overwrites the earlier data.
        extraImages.put("sample_" + type + "_" + timestamp, data);
    }

    /** No licence result is stored on the device. */
    public static String readStoredData() {
        return null;
    }

    public static void saveDVToken(String token, int code, long time) {
        saveToken("dv", token, code, time);
    }

    public static void saveAliDPToken(String token, int code, long time) {
        saveToken("fg", token, code, time);
    }

    private static synchronized void saveToken(String name, String token, int code, long time) {
        try {
            // tokens holds one entry per client, "dv" or "fg", and a later save replaces it; a
            // JSON error drops the token without notice.
            tokens.put(name, new JSONObject().put("token", token).put("code", code).put("time", time));
        } catch (Exception ignored) {
        }
    }
    public static void recordStartTime(long time) {}
    public static void recordFrameTick() {}
    public static void notifyFrame() {}
    public static void notifyChange() {}

    /** Reads the result fields of a detection response; the cost counts from its post data. */
    public static void readDetectionResponse(String body, long time) {
        try {
            // A body that is not JSON, or an auditImages that is not an array, lands in the catch.
            // There success becomes false, while fields read before the error keep their new
            // values.
            JSONObject json = new JSONObject(body);
            success = "SUCCESS".equals(json.optString("code"));
            transactionId = json.optString("transactionId", null);
            pay = "PAY".equals(json.optString("pricingStrategy"));
            // optString returns a nested object as its JSON text, so data may arrive as an object
            // or as a string of JSON; when it is missing, "{}" leaves livenessId and eventId null.
            JSONObject data = new JSONObject(json.optString("data", "{}"));
            livenessId = data.optString("livenessId", null);
            eventId = data.optString("eventId", null);
            auditImagesJson = data.has("auditImages") ? data.getJSONArray("auditImages").toString() : null;
            // Cost counts from the uploadStartTime stamped by buildDetectionPostData: started at
            // 1000 and answered at 1750 gives 750.
            uploadPictureCostMillis = time - uploadStartTime;
        } catch (Exception e) {
            success = false;
        }
    }

    // Native calls.

    public static String detectFrame(byte[] rgba, int width, int height) {
        return NativeEngine.detect(rgba, width, height);
    }

    public static byte[] processFrame(byte[] yuv, long time) {
        return NativeEngine.checkInjection(yuv);
    }

    public static float nativeGetEdgeScore(byte[] yuv, int offset, int width, int height) {
        return NativeEngine.edgeScore(yuv, offset, width, height);
    }

    public static int parseCode(String authResponse) {
        return NativeEngine.verifyLicence(authResponse);
    }

    public static byte[] buildAuthRequest(String locale, String deviceInfo, String licence) {
        // An auth request carries only locale, device info and licence; images and tokens are
        // null.
        return NativeEngine.pack(locale, deviceInfo, licence, null, null);
    }

    public static synchronized byte[] buildDetectionPostData(String locale, String payload, String key) {
        // Stamped here so that readDetectionResponse can time the upload; building again restarts
        // the timing.
        uploadStartTime = System.currentTimeMillis();
        // images and tokens go to pack as the live maps, together with requestId.
        return NativeEngine.pack(locale, payload, requestId, images, tokens);
    }

    /** Carries the extra images and the saved ones, the best frame stored for the failure among them. */
    public static synchronized byte[] buildFailedFacePostData(String locale, String payload, long time, String key) {
        // Copying first leaves images with only its own entries; putAll then lets an extra image
        // replace a saved one with the same label. No tokens are sent.
        Map<String, byte[]> failed = new HashMap<>(images);
        failed.putAll(extraImages);
        return NativeEngine.pack(locale, payload, requestId, failed, null);
    }

    public static byte[] encryptPayload(byte[] data, String code, String key) {
        return data;
    }

    /** Each image as Base64 text under its label. */
    static JSONObject encode(Map<String, byte[]> images) {
        JSONObject encoded = new JSONObject();
        try {
            for (Map.Entry<String, byte[]> e : images.entrySet()) {
                // NO_WRAP keeps each Base64 value on one line, and a null image becomes "". A
                // failure ends the loop and returns the entries encoded so far.
                encoded.put(e.getKey(), e.getValue() == null ? "" : Base64.encodeToString(e.getValue(), Base64.NO_WRAP));
            }
        } catch (Exception ignored) {
        }
        return encoded;
    }
}
