package dorsavan;

import aai.liveness.http.entity.ResultEntity;

import ai.advance.common.entity.BaseResultEntity;

import android.app.Activity;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public abstract class CameraUtils {
    public static final Object CAMERA_LOCK = new Object();
    /**
     * Integer.MIN_VALUE means not yet probed. cameraCount is written after both ids, so seeing it
     * set means the ids are set too.
     */
    public static volatile int cameraCount = Integer.MIN_VALUE;
    public static volatile int frontCameraId = Integer.MIN_VALUE;
    public static volatile int backCameraId = Integer.MIN_VALUE;
    public static boolean flag;
    public static int firstValue;
    public static int secondValue;

    /**
     * Probing runs only while cameraCount is still unset.
     */
    public static void ensureCameraInitialized() {
        if (cameraCount != Integer.MIN_VALUE) {
            return;
        }
        initCameraIds();
    }

    // Records the first camera facing 1 (front) and the first facing 0 (back).
    public static void initCameraIds() {
        int i = 0;
        // An id of -1 means no camera with that facing was found.
        int frontId = -1;
        int backId = -1;
        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            while (true) {
                if (i < numberOfCameras) {
                    try {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, cameraInfo);
                        int facing = cameraInfo.facing;
                        if (facing == 1 && frontId == -1) {
                            frontId = i;
                        } else if (facing == 0 && backId == -1) {
                            backId = i;
                        }
                        i++;
                    } catch (Exception unused) {
                        // If one index fails, the scan stops there and keeps the ids found so far.
                        // The loop then exits through the final branch.
                        i = numberOfCameras;
                        frontCameraId = frontId;
                        backCameraId = backId;
                        cameraCount = i;
                    }
                } else {
                    frontCameraId = frontId;
                    backCameraId = backId;
                    cameraCount = numberOfCameras;
                    return;
                }
            }
        } catch (Exception unused2) {
            // If counting the cameras fails, the count is 0 and both ids stay -1.
            frontCameraId = frontId;
            backCameraId = backId;
            cameraCount = i;
        }
    }

    // Front cameras are mirrored, so the display rotation is applied the other way.
    public static int getDisplayOrientation(int i, Activity activity) {
        Camera.CameraInfo cameraInfo = null;
        try {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
        } catch (Exception unused) {
            cameraInfo = null;
        }
        if (cameraInfo == null) {
            return -1;
        }
        int i2 = 0;
        // Rotations 0 to 3 map to 0, 90, 180 and 270 degrees. Any other value counts as 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (rotation != 0) {
            if (rotation != 1) {
                if (rotation == 2) {
                    i2 = 180;
                } else if (rotation == 3) {
                    i2 = 270;
                }
            } else {
                i2 = 90;
            }
        }
        int i3 = cameraInfo.facing;
        int i4 = cameraInfo.orientation;
        // Example: back camera orientation 90 at rotation 90 gives 0; front camera orientation 270
        // at rotation 0 gives 90.
        return i3 == 1 ? (360 - ((i4 + i2) % 360)) % 360 : ((i4 - i2) + 360) % 360;
    }

    public static String repeatSpaces(int i) {
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < i; i2++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    public static String getThreadTag() {
        return android.support.v4.media.session.b.c + "[" + Thread.currentThread().getName() + "]";
    }

    public static boolean isJsonObject(String str) {
        // Only the outer braces are checked, not whether the text parses.
        return !TextUtils.isEmpty(str) && str.startsWith("{") && str.endsWith("}");
    }

    /**
     * Missing keys become empty strings, and success is true only for the exact code "SUCCESS".
     * Parse errors are swallowed, and non-JSON text leaves the entity's defaults.
     */
    public static BaseResultEntity parseResultEntity(String str) {
        BaseResultEntity resultEntity;
        try {
            resultEntity = (BaseResultEntity) ResultEntity.class.newInstance();
        } catch (Exception unused) {
            resultEntity = null;
        }
        if (isJsonObject(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                String strOptString = jSONObject.optString("code");
                resultEntity.success = strOptString.equals("SUCCESS");
                resultEntity.code = strOptString;
                resultEntity.extra = jSONObject.optString("extra");
                resultEntity.message = jSONObject.optString("message");
                resultEntity.transactionId = jSONObject.optString("transactionId");
                resultEntity.pricingStrategy = jSONObject.optString("pricingStrategy");
                resultEntity.data = jSONObject.optString("data");
            } catch (Exception e) {
                String name = CameraUtils.class.getName();
                String message = e.getMessage();
                if (android.support.v4.media.session.b.b_2 && !TextUtils.isEmpty(message)) {
                    Log.d(getThreadTag() + "-debug-" + name, message);
                }
            }
        }
        // Null or empty input yields code "NO_RESPONSE" and message "no_response".
        if (TextUtils.isEmpty(str)) {
            resultEntity.code = "NO_RESPONSE";
            resultEntity.message = "NO_RESPONSE".toLowerCase(Locale.ENGLISH);
        }
        return resultEntity;
    }

    public static String generateRequestId() {
        // Format: milliseconds, "_", a random UUID, "_android_", then one digit from 0 to 9.
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + "_android_" + new Random().nextInt(10);
    }

    public static void logError(String str) {
        if (android.support.v4.media.session.b.a && !TextUtils.isEmpty(str)) {
            Log.e(getThreadTag() + "-sdk", str);
        }
    }

    /**
     * Always returns "{}".
     */
    public static String emptyJsonString() {
        return new JSONObject().toString();
    }
}
