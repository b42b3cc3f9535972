/*
 * Holds the context, display orientation, a copied telemetry session and a callback for one
 * liveness capture, and exposes them to AuthThread through static accessors. startCheck starts an
 * AuthThread, which sets the running and finished flags and reports through the callback.
 * checkLiveness is a separate synchronous check of orientation, native library and camera info; it
 * returns a ResultEntity and records any failure code in CaptureResult.
 */
package app.capture;

import sdk.SdkConfig;

import aai.liveness.http.entity.ResultEntity;

import android.content.Context;
import android.hardware.Camera;

import tracking.TelemetrySession;

public class CameraLivenessTask extends ContextErrorHandler {

    private final Context appContext;
    private final int displayOrientation;
    private final TelemetrySession telemetrySession;
    private final LivenessCallback callback;
    /**
     * Volatile because AuthThread writes it on its own thread while isRunning can be called from
     * another; finished starts false and changes only through setFinished.
     */
    private volatile boolean running;
    private boolean finished = false;

    public CameraLivenessTask(Context context, TelemetrySession telemetrySession, int displayOrientation, LivenessCallback callback) {
        super(context);
        this.appContext = context;
        this.displayOrientation = displayOrientation;
        // Holds TelemetrySession.copyOf of the argument rather than the argument itself. AuthThread
        // passes this value to DetectionRunner.
        this.telemetrySession = TelemetrySession.copyOf(telemetrySession);
        this.callback = callback;
    }

    public static Context getContext(CameraLivenessTask task) {
        return task.appContext;
    }

    /**
     * Returns null when constructing CameraInfo or Camera.getCameraInfo fails; the error goes to
     * handleError.
     */
    private Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo cameraInfo = null;
        try {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
        } catch (Exception e) {
            handleError(e);
            cameraInfo = null;
        }
        return cameraInfo;
    }

    /**
     * 检测
     */
    public void startCheck() {
        // Returns at once; the outcome arrives later through the callback, called on the new
        // thread.
        Thread authThread = new AuthThread(this);
        authThread.setName(SdkConfig.decode("=QWYlJHaUR3clVXclJFa0VXQxQWYlJHcUR3clVXclJFc0VXQ"));
        authThread.start();
    }

    public ResultEntity checkLiveness() {
        ResultEntity resultEntity = new ResultEntity();
        // A display orientation of -1 returns CAMERA_OPEN_FAILED before the native library or camera
        // info is queried.
        if (displayOrientation == -1) {
            ErrorCode livenessErrorCode = ErrorCode.CAMERA_OPEN_FAILED;
            CaptureResult.setErrorCode(livenessErrorCode);
            resultEntity.success = false;
            resultEntity.code = livenessErrorCode.name();
            resultEntity.message = SdkConfig.decode("y9mcyVGIhJXZtF2Qy9mcyVGIhJXZtF2Q");
            return resultEntity;
        }

        // check lib
        boolean nativeLoaded = SdkConfig.isNativeLoaded();
        // Looks up LivenessSdk.getCameraId(), not this task's displayOrientation field. The lookup
        // runs even when the native library is not loaded.
        boolean frontCamera = getCameraInfo(LivenessSdk.getCameraId()) != null;

        // The checks run in a fixed order: orientation, then native library, then camera info, so
        // a missing library is reported even when the camera lookup also failed.
        if (!nativeLoaded) {
            ErrorCode livenessErrorCode = ErrorCode.LOAD_JNI_FAILED;
            CaptureResult.setErrorCode(livenessErrorCode);
            resultEntity.success = false;
            resultEntity.code = livenessErrorCode.name();
            resultEntity.message = SdkConfig.decode("=Q3cphXZgMXagUGbpZGIvNnLgUGa0ByajVGajBSZzFWZsBHLkVGbpFmZgkmbqBCZh9GTxQ3cphXZgMXcgUGcpZGIvNnLgUGc0BycjVGcjBSZzFWZsBHLkVGcpFmZgkmcqBCZh9GT");
            return resultEntity;
        }


        if (!frontCamera) {
            ErrorCode livenessErrorCode = ErrorCode.CAMERA_OPEN_FAILED;
            CaptureResult.setErrorCode(livenessErrorCode);
            resultEntity.success = false;
            resultEntity.code = livenessErrorCode.name();
            resultEntity.message = SdkConfig.decode("=4SYyVWbhNGIlhGdgs2Ylh2YgU2chVGbwxCZlxWahZGIvZmbpBSYyVWbhNGI0V2Rx4SYyVWchNGIlhGdgs2Ylh2YgU2chVGcwxCZlxWchZGIvZmcpBSYyVWchNGI0V2R");
            return resultEntity;
        }

        // Only when all three checks pass is the entity given its decoded success code and
        // message.
        resultEntity.code = SdkConfig.decode("==wUTV0QDV1UxxwUTV0QDV1U");
        resultEntity.message = SdkConfig.decode("==wczV2YjV3cxxwczV2YjV3c");
        resultEntity.success = true;

        return resultEntity;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Returns the value passed in, not the previous one; the same holds for setRunning.
     */
    public static boolean setFinished(CameraLivenessTask task, boolean finished) {
        task.finished = finished;
        return finished;
    }

    public static LivenessCallback getCallback(CameraLivenessTask task) {
        return task.callback;
    }

    public static boolean setRunning(CameraLivenessTask task, boolean running) {
        task.running = running;
        return running;
    }

    public static TelemetrySession getTelemetrySession(CameraLivenessTask task) {
        return task.telemetrySession;
    }

}
