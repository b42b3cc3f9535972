/*
 * Scans the device cameras once into volatile static ids and a count, and computes the display
 * orientation for a camera. It also supplies helpers for log tags, request ids and parsing a JSON
 * response body into a result entity. ensureCameraInitialized must run before frontCameraId or
 * backCameraId are read, since until then they hold Integer.MIN_VALUE.
 */
package dorsavan;

import aai.liveness.http.entity.ResultEntity;

import ai.advance.common.entity.BaseResultEntity;

import android.app.Activity;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public abstract class CameraUtils {
    public static final Object CAMERA_LOCK = new Object();
    /**
     * Integer.MIN_VALUE means not yet scanned. initCameraIds replaces it on every path, with 0
     * when the camera count cannot be read.
     */
    public static volatile int cameraCount = Integer.MIN_VALUE;
    /**
     * After the scan, -1 means no camera of that facing was found.
     */
    public static volatile int frontCameraId = Integer.MIN_VALUE;
    public static volatile int backCameraId = Integer.MIN_VALUE;
    public static boolean flag;
    public static int firstValue;
    public static int secondValue;

    public static void ensureCameraInitialized() {
        if (cameraCount != Integer.MIN_VALUE) {
            return;
        }
        initCameraIds();
    }

    // Records the first front-facing and the first back-facing camera.
    public static void initCameraIds() {
        int i = 0;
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
                        // Cameras with other facing values are skipped, and only the first camera
                        // of each facing is kept.
                        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT && frontId == -1) {
                            frontId = i;
                        } else if (facing == Camera.CameraInfo.CAMERA_FACING_BACK && backId == -1) {
                            backId = i;
                        }
                        i++;
                    } catch (Exception unused) {
                        // A failing camera ends the scan: i jumps to the count, so the next pass
                        // takes the else branch, stores the ids found so far and returns.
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
            // Reached when the camera count itself cannot be read; i is still 0, so the count is
            // stored as 0 and both ids as -1.
            frontCameraId = frontId;
            backCameraId = backId;
            cameraCount = i;
        }
    }

    // Front cameras are mirrored, so the display rotation is applied the other way.
    public static int getDisplayOrientation(int cameraId, Activity activity) {
        Camera.CameraInfo cameraInfo = null;
        try {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
        } catch (Exception unused) {
            cameraInfo = null;
        }
        if (cameraInfo == null) {
            return -1;
        }
        int degrees = 0;
        // The display rotation constants map to 0, 90, 180 or 270 degrees.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (rotation != Surface.ROTATION_0) {
            if (rotation != Surface.ROTATION_90) {
                if (rotation == Surface.ROTATION_180) {
                    degrees = 180;
                } else if (rotation == Surface.ROTATION_270) {
                    degrees = 270;
                }
            } else {
                degrees = 90;
            }
        }
        int facing = cameraInfo.facing;
        int orientation = cameraInfo.orientation;
        // Examples: a back camera with orientation 90 on a display at 0 gives 90. A front camera
        // with orientation 270 at 0 gives (360 - 270) % 360 = 90, and at 90 gives (360 - 0) % 360
        // = 0.
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - ((orientation + degrees) % 360)) % 360 : ((orientation - degrees) + 360) % 360;
    }

    public static String repeatSpaces(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    public static String getThreadTag() {
        // The tag ends with the thread name in brackets, for example [main].
        return android.support.v4.media.session.b.c + "[" + Thread.currentThread().getName() + "]";
    }

    public static boolean isJsonObject(String text) {
        // Only the first and last characters are checked; real JSON syntax is checked later by the
        // JSONObject constructor.
        return !TextUtils.isEmpty(text) && text.startsWith("{") && text.endsWith("}");
    }

    public static BaseResultEntity parseResultEntity(String body) {
        BaseResultEntity resultEntity;
        try {
            resultEntity = ResultEntity.class.newInstance();
        } catch (Exception unused) {
            resultEntity = null;
        }
        if (isJsonObject(body)) {
            try {
                JSONObject json = new JSONObject(body);
                // optString returns an empty string for a missing key, and success holds only for
                // the exact code SUCCESS.
                String code = json.optString("code");
                resultEntity.success = code.equals("SUCCESS");
                resultEntity.code = code;
                resultEntity.extra = json.optString("extra");
                resultEntity.message = json.optString("message");
                resultEntity.transactionId = json.optString("transactionId");
                resultEntity.pricingStrategy = json.optString("pricingStrategy");
                resultEntity.data = json.optString("data");
            } catch (Exception e) {
                // A body that fails to parse is logged at debug level, and the entity keeps its
                // unset fields.
                String name = CameraUtils.class.getName();
                String message = e.getMessage();
                if (android.support.v4.media.session.b.b_2 && !TextUtils.isEmpty(message)) {
                    Log.d(getThreadTag() + "-debug-" + name, message);
                }
            }
        }
        // An empty or null body gives code NO_RESPONSE and message no_response. A non-empty body
        // that is not a JSON object leaves the fields unset.
        if (TextUtils.isEmpty(body)) {
            resultEntity.code = "NO_RESPONSE";
            resultEntity.message = "NO_RESPONSE".toLowerCase(Locale.ENGLISH);
        }
        return resultEntity;
    }

    public static String generateRequestId() {
        // The id has the shape millis_uuid_android_digit, where the last part is 0 to 9.
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + "_android_" + new Random().nextInt(10);
    }

    public static void logError(String message) {
        // Errors are logged only when the flag is on and the message is not empty.
        if (android.support.v4.media.session.b.a && !TextUtils.isEmpty(message)) {
            Log.e(getThreadTag() + "-sdk", message);
        }
    }

    public static String emptyJsonString() {
        return new JSONObject().toString();
    }
}
