/*
 * Coordinates one liveness capture session on Android. It builds every helper with itself as the
 * listener, then routes their callbacks to each other, to the presenter and to EventTracker. A
 * session starts with authenticate. When onInitCompleted succeeds, the white balance config is
 * loaded and the camera is opened on the main handler. reportResult moves the capture controller
 * to BEFORE_DETECTION_BK_IMAGE, and face detection starts once both the camera is ready and the
 * before-detection back image is reported. Frames arrive in onFrameAvailable, which passes them to
 * the helpers and drives the white balance front/back checks that isLivenessComplete and
 * isFaceDetected depend on. finish runs only once: it picks a give-up error code, stops all
 * helpers and may upload the best frame. The public static new…Event and …Of methods expose the
 * private event builders and fields to other classes in this package.
 */
package app.capture;

import sdk.SdkConfig;
import app.views.PreviewSizeCameraView;
import app.views.TaskFactory;

import aai.security.AliFGTokenResult;
import aai.security.DVTokenResult;

import ai.advance.common.entity.BaseResultEntity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import dorsavan.CameraUtils;

import util.ParamUtils;
import common.ResolutionEvent;

import detection.DetectionFailure;
import detection.FrameState;
import detection.LivenessStage;

import app.telemetry.EventMonitor;

import http.HttpResult;

import java.util.HashMap;

import timing.TimingTask;

import tracking.TelemetrySession;
import tracking.TrackEvent;

import org.json.JSONObject;

public class LivenessSession implements CaptureListener, TokenCallback, FaceCallback,
        UploadListener, CameraEventListener, RecordingListener, LivenessCallback, TaskCallback,
        ReportListener, ElapsedReporter, PreviewFrameCallback {
    /**
     * Starting value of waitIntervalMillis. It stays in effect when the configured interval is not
     * positive.
     */
    private static final long DEFAULT_STEP_INTERVAL_MILLIS = 1000L;
    /**
     * Extra time added to the deadline that isLivenessComplete sets, on top of two wait intervals.
     */
    private static final long DEFAULT_WAIT_INTERVAL_MILLIS = 2000L;
    /**
     * Deadline for isFaceDetected. It is 0 until isLivenessComplete sets it.
     */
    private volatile long nextCheckTimeMillis;
    /**
     * How long a front or back white balance command must stay applied before handleWhiteBalance
     * saves a face from the current frame. loadWhiteBalanceConfig replaces it only with a positive
     * configured value.
     */
    private long waitIntervalMillis = DEFAULT_STEP_INTERVAL_MILLIS;
    /**
     * Set from the WB_COMMAND feature flag in loadWhiteBalanceConfig. It gates white balance in
     * onFrameAvailable, the reset in onStageResult, the log in onDetectionStart and the whole of
     * isLivenessComplete.
     */
    private volatile boolean isCommandEnabled;
    /**
     * Set when any frame carries command -1 (front) or 1 (back). isFaceDetected needs both to be
     * set, and resetWhiteBalance clears them.
     */
    private volatile boolean frontReady;
    private volatile boolean backReady;
    /**
     * Whether the near-face save (front) or far-face save (back) succeeded. Once a side is true,
     * applyWhiteBalance ignores further commands for that side. A failed save leaves it false, so
     * a later command can start a new wait.
     */
    private volatile boolean isFrontResultSet;
    private volatile boolean isBackResultSet;
    /**
     * -1 means that side is not waiting. A positive value is the time its command was applied,
     * which isWaitingWhiteBalance and handleWhiteBalance compare against waitIntervalMillis.
     */
    private volatile long frontStartTimeMillis = -1L;
    private volatile long backStartTimeMillis = -1L;
    /**
     * The command that arrived while a wait was running, or 0 if there is none. Only the latest
     * such command is kept.
     */
    private volatile int pendingWhiteBalance;
    /**
     * Package-visible so CameraOpenCallback can check it. Only finish sets it, and many entry
     * points return early once it is true.
     */
    volatile boolean isFinished;
    /**
     * A second main-looper handler. reportResult posts to it, and finish clears it along with
     * mainHandler.
     */
    Handler delayHandler;
    private final int displayOrientation;
    private final PreviewSizeCameraView cameraView;
    private final FaceDataUploader uploader;
    private final EventReporter eventReporter;
    private final Handler mainHandler;
    private final MotionEventHandler motionHandler;
    private final CameraLivenessTask livenessTask;
    private final FaceDetectHelper faceDetectHelper;
    private final CaptureController captureController;
    private final BestFrameSelector bestFrameSelector;
    private final PreviewFrameHandler previewFrameHandler;
    private final LivenessReporter livenessReporter;
    private final LivenessCameraTask cameraTask;
    private final TokenFetcher tokenFetcher;
    /**
     * isCameraReady, isBeforeImageCaptured and isDetectionDone are combined under lock in
     * tryStartDetection.
     */
    private volatile boolean isCameraReady = false;
    private volatile boolean isBeforeImageCaptured = false;
    private final Object lock = new Object();
    private volatile boolean isDetectionDone = false;
    /**
     * Receives the onMessage call from report when a back image arrives outside the
     * BEFORE_DETECTION_BK_IMAGE state.
     */
    private DetectionCallback callback;
    private final FrameProcessor frameProcessor;
    private final LivenessDetector livenessDetector;
    private final LivenessPresenter presenter;

    public LivenessSession(Activity activity, PreviewSizeCameraView cameraView, TelemetrySession telemetrySession,
            final DetectionCallback detectionCallback) {
        this.cameraView = cameraView;
        // Both handlers use the main looper, so any work posted through them runs on the UI
        // thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.delayHandler = new Handler(Looper.getMainLooper());
        this.callback = detectionCallback;
        Context context = activity.getApplicationContext();
        // The camera's display orientation is passed to the helpers below.
        this.displayOrientation = CameraUtils.getDisplayOrientation(LivenessSdk.getCameraId(), activity);
        // Each helper that takes this session as an argument reports back through one of the
        // listener interfaces it implements.
        this.motionHandler = new MotionEventHandler(this.displayOrientation, context);
        this.livenessTask = new CameraLivenessTask(context, telemetrySession, this.displayOrientation, this);
        this.faceDetectHelper = new FaceDetectHelper(context, telemetrySession, this);
        this.captureController = new CaptureController(context, detectionCallback, this);
        this.tokenFetcher = new TokenFetcher(context, this);
        this.eventReporter = new EventReporter(activity, telemetrySession);
        this.uploader = new FaceDataUploader(activity, cameraView, telemetrySession, this);
        this.frameProcessor = new FrameProcessor(context, this.displayOrientation, this);
        this.livenessReporter = new LivenessReporter(context, telemetrySession);
        this.previewFrameHandler = new PreviewFrameHandler(context, this);
        this.cameraTask = new LivenessCameraTask(context, this);
        this.presenter = new LivenessPresenter(context, this, detectionCallback);
        this.livenessDetector = new LivenessDetector(context, this);
        // livenessDetector, frameProcessor and presenter must all exist before the listeners
        // are added.
        this.livenessDetector.setFrameSource(this.frameProcessor);
        this.livenessDetector.setTimeoutChecker(this.presenter);
        this.bestFrameSelector = new BestFrameSelector(context);
    }

    private void openCamera(long startMillis) {
        // Each open gets a new CameraOpenCallback that carries startMillis, so the reported open
        // duration is measured from the value passed here. openCameraOf is the public entry to
        // this method.
        cameraView.openCamera(LivenessSdk.getCameraId(), new CameraOpenCallback(this, startMillis));
    }

    private void setFrontResult(boolean saved) {
        // Stores the save outcome, ends the front wait by setting the start time back to -1,
        // tracks the result with side 1, and sets the camera white balance back to 0.
        isFrontResultSet = saved;
        frontStartTimeMillis = -1L;
        EventTracker.getInstance().track(new WhiteBalanceResultEvent(1, saved));
        cameraView.setWhiteBalance(0);
    }

    private void setBackResult(boolean saved) {
        // Same as setFrontResult, but for the back side, tracked with side 2.
        isBackResultSet = saved;
        backStartTimeMillis = -1L;
        EventTracker.getInstance().track(new WhiteBalanceResultEvent(2, saved));
        cameraView.setWhiteBalance(0);
    }

    private boolean isWaitingWhiteBalance() {
        // True while either side has a command applied whose wait interval has not yet been
        // checked.
        return frontStartTimeMillis > 0L || backStartTimeMillis > 0L;
    }

    private void applyWhiteBalance(int command) {
        // Command -1 starts the front wait unless the front result is already set, and command 1
        // starts the back wait unless the back result is already set. Every other case is only
        // logged: for example, command 1 with isBackResultSet true, or -1 with isFrontResultSet
        // true, reaches the else-if and returns without touching the camera.
        String stage;
        if (command == -1 && !isFrontResultSet) {
            frontStartTimeMillis = System.currentTimeMillis();
            stage = SdkConfig.decode("==AIf+L62ub5My77omZ52ep5a6a5GuZ6HeY6+uZ5pir5ymI6DCL6ymI63aY5oqY5vCZ5xxAIf+L62uc5My77omZ52ep5c6c5GuZ6HeY6+uZ5pir5ymI6DCL6ymI63cY5oqY5vCZ5");
        } else if (command != 1 || isBackResultSet) {
            CaptureLogger.log(SdkConfig.decode("ay77IWp5gep5kuL5Hyo5Wio5GuZ6HeY6yeb5My77GC55ESa5AyZ6gep5kuL5Hyo5pir5ymI6cy77IWp5gep5kuL5Hyo5Wio5GuZ6HeY6yec5My77GC55ESc5AyZ6gep5kuL5Hyo5pir5ymI6") + command);
            return;
        } else {
            backStartTimeMillis = System.currentTimeMillis();
            stage = SdkConfig.decode("==AIf+L62ub5My77omZ52ep5a6a5GuZ6HeY6+uZ5pir5ymI6DCL6ymI6Wqp5oqY5vCZ5xxAIf+L62uc5My77omZ52ep5c6c5GuZ6HeY6+uZ5pir5ymI6DCL6ymI6Wqp5oqY5vCZ5");
        }
        // The log line appends the wait interval in ms. The camera then gets the raw command, and
        // the command is tracked with type 7.
        CaptureLogger.log(stage + waitIntervalMillis + SdkConfig.decode("=MXbxMXc"));
        cameraView.setWhiteBalance(command);
        EventTracker.getInstance().track(new TaskFactory(command, 7));
    }

    private void onResolutionTooLow() {
        // The minimum width and height from SdkConfig go into the tracked ResolutionEvent together
        // with the message that is also stored as the error message.
        int minResolutionWidth = SdkConfig.getMinResolutionWidth();
        int minResolutionHeight = SdkConfig.getMinResolutionHeight();
        String message = SdkConfig.decode("==gLu9Wa0VHbvNXZyBSYyVWbhNGItVXbp5WatBCZlJXa1FXZyBSZoRHI0J3bwBXdzBCdv5GIzV2bkBSZjlmdlRGIlhGVxxgLu9Wc0VHcvNXZyBSYyVWchNGItVXcp5WctBCZlJXc1FXZyBSZoRHI0J3cwBXdzBCdv5GIzV2ckBSZjlmdlRGIlhGV");
        EventTracker.getInstance().track(new ResolutionEvent(minResolutionWidth, minResolutionHeight, message, 1));
        ErrorCode errorCode = ErrorCode.CAMERA_RESOLUTION_TOO_LOW;
        // The error code and message are stored before reportFailure and finishInit, so
        // later readers of CaptureResult see them.
        CaptureResult.setErrorCode(errorCode);
        CaptureResult.setErrorMsg(message);
        reportFailure(SdkConfig.decode("==wdvx2Xv9Gdf52bpRXds92clJ3XhJXZtF2Yxxwdvx2Xv9Gdf52cpRXds92clJ3XhJXZtF2Y"));
        presenter.finishInit(false, errorCode.toString(), message);
    }

    private void startCamera() {
        // The too-low-resolution callback is registered before the open is posted, so it is in
        // place when the camera opens. Posting to mainHandler means a pending open is dropped if
        // finish clears that handler first.
        livenessReporter.onCameraOpenStarted();
        long currentTimeMillis = System.currentTimeMillis();
        cameraView.setOnResolutionTooLowCallback(new SwitchRunnable(4, this));
        mainHandler.post(new OpenCameraRunnable(this, currentTimeMillis, 0));
    }

    private void resetWhiteBalance() {
        // Puts every piece of white balance state back to its starting value, so the next stage
        // begins with no waits, no saved results, no readiness and nothing pending.
        frontStartTimeMillis = -1L;
        backStartTimeMillis = -1L;
        isFrontResultSet = false;
        isBackResultSet = false;
        frontReady = false;
        backReady = false;
        pendingWhiteBalance = 0;
        cameraView.setWhiteBalance(0);
    }

    private void tryStartDetection() {
        // Called from both onCameraReady and report, so either one can arrive first. The lock
        // together with isDetectionDone means faceDetectHelper.start runs at most once, even if
        // both calls come in on different threads.
        synchronized (lock) {
            if (isCameraReady && isBeforeImageCaptured && !isDetectionDone) {
                faceDetectHelper.start();
                isDetectionDone = true;
            }
        }
    }

    private TrackEvent buildCaptureStateEvent() {
        // Each build…Event method fills a TrackEvent with a name from SdkConfig.decode or DvEvent
        // and a params map. Most have flush false, and several add the capture controller's
        // current state name.
        String eventName = String.valueOf(SdkConfig.decode("==AZlRnchR3cftmYfB3bxxAZlRnchR3cftmYfB3c"));
        HashMap<String, Object> map = new HashMap<>();
        map.put(SdkConfig.decode("==Ad4VGdu92YfV2Zh1WaxxAd4VGdu92YfV2Zh1Wc"), captureController.getStateName());
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private TrackEvent buildStateSuccessEvent() {
        String eventName = String.valueOf(SdkConfig.decode("=QWZoNXaulmZftmYfB3bxQWZoNXculmZftmYfB3c"));
        HashMap<String, Object> map = new HashMap<>();
        map.put(SdkConfig.decode("==Ad4VGdu92YfV2Zh1WaxxAd4VGdu92YfV2Zh1Wc"), captureController.getStateName());
        map.put("code", "SUCCESS");
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private TrackEvent buildStateCostEvent(int costMillis) {
        String eventName = String.valueOf(SdkConfig.decode("=QWZoNXaulmZf1WYj91ai9FdpF2dxQWZoNXculmZf1WYj91ci9FdpF2d"));
        HashMap<String, Object> map = new HashMap<>();
        map.put(SdkConfig.decode("==Ad4VGdu92YfV2Zh1WaxxAd4VGdu92YfV2Zh1Wc"), captureController.getStateName());
        map.put("cost_in_milli_seconds", costMillis);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private TrackEvent buildBestFrameEvent() {
        String eventName = String.valueOf(SdkConfig.decode("==wbm5Waf52bpR3YlRXZk9VZnRWZxxwcm5Wcf52cpR3YlRXZk9VZnRWZ"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("avg_cost", bestFrameSelector.getAverageTime());
        // Records the selector's average time and best score, the same score that finish passes to
        // the uploader.
        map.put("label", bestFrameSelector.getBestScore());
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private TrackEvent buildCurrentStateEvent() {
        String eventName = String.valueOf(SdkConfig.decode("==AZlRnchR3cf1WYj91ai9FdpF2dxxAZlRnchR3cf1WYj91ci9FdpF2d"));
        HashMap<String, Object> map = new HashMap<>();
        map.put(SdkConfig.decode("==Ad4VGdu92YfV2Zh1WaxxAd4VGdu92YfV2Zh1Wc"), captureController.getStateName());
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private TrackEvent buildWhiteBalanceConfigEvent() {
        String eventName = String.valueOf(SdkConfig.decode("==AZhVmcfh2Y0l2dz9FctVGdfJ3bs92YxxAZhVmcfh2Y0l2dz9FctVGdfJ3cs92Y"));
        HashMap<String, Object> map = new HashMap<>();
        map.put(SdkConfig.decode("==AZlxmYh5WZxxAZlxmYh5WZ"), isCommandEnabled);
        map.put(SdkConfig.decode("==wcNlXYsVGZxxwcNlXYsVGZ"), waitIntervalMillis);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private TrackEvent buildWhiteBalanceStateEvent() {
        String eventName = String.valueOf(SdkConfig.decode("0V3bl1Wa09VZyVHdwF2YfRnblxWaz9FctVGdfJ3bs92Y0V3cl1Wc09VZyVHdwF2YfRnclxWcz9FctVGdfJ3cs92Y"));
        HashMap<String, Object> map = new HashMap<>();
        map.put(SdkConfig.decode("kVmc1RHchN2XulWbkVmc1RHchN2XulWc"), isFrontResultSet);
        map.put(SdkConfig.decode("kVmc1RHchN2X4FWbkVmc1RHchN2X4FWc"), isBackResultSet);
        map.put(SdkConfig.decode("=QWZ2lWZjVmcfRmbh1WbvN2XulWbxQWZ2lWZjVmcfRmch1WcvN2XulWc"), frontReady);
        map.put(SdkConfig.decode("=QWZ2lWZjVmcfRmbh1WbvN2X4FWbxQWZ2lWZjVmcfRmch1WcvN2X4FWc"), backReady);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildStatusLabelEvent(int command) {
        // The label is the raw white balance command, so -1, 0 or 1.
        String eventName = String.valueOf(SdkConfig.decode("=QWZ0JXY0N3XlJXd0BXYj9FctVGdfJ3bs92YxQWZ0JXY0N3XlJXd0BXYj9FctVGdfJ3cs92Y"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("label", command);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildPositiveResultEvent(boolean result) {
        // Shares its event name string with buildNegativeResultEvent. Only the label tells them
        // apart: 1 here, -1 there.
        String eventName = String.valueOf(SdkConfig.decode("kVGazlmbpZ2XlJXd0BXYj9FctVGdfJ3bs92YkVGczlmcpZ2XlJXd0BXYj9FctVGdfJ3cs92Y"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("label", 1);
        map.put("result", result);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildNegativeResultEvent(boolean result) {
        String eventName = String.valueOf(SdkConfig.decode("kVGazlmbpZ2XlJXd0BXYj9FctVGdfJ3bs92YkVGczlmcpZ2XlJXd0BXYj9FctVGdfJ3cs92Y"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("label", -1);
        map.put("result", result);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildInitResultEvent(boolean success, String code, int costMillis) {
        String eventName = String.valueOf(SdkConfig.decode("=QWZoNXaulmZfRXaul2XwZ2XpxWYxQWZoNXculmZfRXcul2XwZ2XpxWY"));
        HashMap<String, Object> map = new HashMap<>();
        // The code is "SUCCESS" when success is true, otherwise code.
        map.put("code", success ? "SUCCESS" : code);
        map.put("cost_in_milli_seconds", costMillis);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildDvInitFinishedEvent(boolean success, String code, int costMillis) {
        // The name comes from the DvEvent enum instead of a decoded string.
        String eventName = String.valueOf(DvEvent.dv_init_finished);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", success ? "SUCCESS" : code);
        map.put("cost_in_milli_seconds", costMillis);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildLabelEvent(int command) {
        String eventName = String.valueOf(SdkConfig.decode("kVGdyFGdz91cy92czV2YvJHcfV2Zh1WakVGdyFGdz91cy92czV2YvJHcfV2Zh1Wc"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("label", command);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private TrackEvent buildStateElapsedEvent(int elapsedMillis) {
        String eventName = String.valueOf(SdkConfig.decode("=QWZoNXaulmZfVmc1RHchN2XldWYtl2XtF2YftmYxQWZoNXculmZfVmc1RHchN2XldWYtl2XtF2YftmY"));
        HashMap<String, Object> map = new HashMap<>();
        map.put(SdkConfig.decode("==Ad4VGdu92YfV2Zh1WaxxAd4VGdu92YfV2Zh1Wc"), captureController.getStateName());
        map.put("cost_in_milli_seconds", elapsedMillis);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildFailureEvent(DetectionFailure failure) {
        String eventName = String.valueOf(SdkConfig.decode("==AZlxGbhN2XkVGbpFmZfxWZk9WbfN3cl5WZ2lGbxxAZlxGchN2XkVGcpFmZfxWZk9WcfN3cl5WZ2lGc"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", failure);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildMessageEvent(String message) {
        String eventName = String.valueOf(SdkConfig.decode("==AZl52ZpN3ch9lbvNXYlJ3XkVGbpFmZfxWYuJXZ05WaxxAZl52ZpN3ch9lcvNXYlJ3XkVGcpFmZfxWYuJXZ05Wc"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("label", message);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildElapsedEvent(long startMillis) {
        String eventName = String.valueOf(SdkConfig.decode("==AZlh2cp5Wam9VZzFWZsVmcfJ3b0NWZ0VGZxxAZlh2cp5Wcm9VZzFWZsVmcfJ3c0NWZ0VGZ"));
        HashMap<String, Object> map = new HashMap<>();
        // Elapsed time from startMillis to now, cast to int. For startMillis = now - 1500 this gives
        // 1500.
        map.put("cost_in_milli_seconds", (int) (System.currentTimeMillis() - startMillis));
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildDvTokenEvent(DVTokenResult result) {
        // Both token result builders set flush to true, unlike every other builder in this class.
        String eventName = String.valueOf(DvEvent.dv_result_received);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result.getCode());
        map.put("cost_in_milli_seconds", result.getCostTime());
        map.put("label", result.getToken());
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = true;
        return event;
    }

    private static TrackEvent buildAliTokenEvent(AliFGTokenResult result) {
        String eventName = String.valueOf(SdkConfig.decode("==AZlZXalNWZy9FdsV3clJ3XwZ2XpxWYxxAZlZXclNWZy9FdsV3clJ3XwZ2XpxWY"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result.getCode());
        map.put("cost_in_milli_seconds", result.getCostTime());
        map.put("label", result.getToken());
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = true;
        return event;
    }

    private TrackEvent buildStateLabelEvent(String label) {
        String eventName = String.valueOf(SdkConfig.decode("kVGazlmbpZ2XtF2YftmYfV2cvx2YkVGczlmcpZ2XtF2YftmYfV2cvx2Y"));
        HashMap<String, Object> map = new HashMap<>();
        map.put(SdkConfig.decode("==Ad4VGdu92YfV2Zh1WaxxAd4VGdu92YfV2Zh1Wc"), captureController.getStateName());
        map.put("label", label);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildWaitEvent(long waitMillis) {
        String eventName = String.valueOf(SdkConfig.decode("kVGdyFGdz9VZyVHdwF2YfRnblxWaz9FctVGdfJ3bs92YkVGdyFGdz9VZyVHdwF2YfRnclxWcz9FctVGdfJ3cs92Y"));
        HashMap<String, Object> map = new HashMap<>();
        map.put(SdkConfig.decode("==Ad19WZtlGdxxAd19WZtlGd"), waitMillis);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private TrackEvent buildStateFailureEvent(Exception e) {
        String eventName = String.valueOf(SdkConfig.decode("=QWZoNXaulmZftmYfB3bxQWZoNXculmZftmYfB3c"));
        HashMap<String, Object> map = new HashMap<>();
        map.put(SdkConfig.decode("==Ad4VGdu92YfV2Zh1WaxxAd4VGdu92YfV2Zh1Wc"), captureController.getStateName());
        map.put("code", SdkConfig.decode("kVGbpFmZkVGcpFmZ"));
        map.put("message", EventMonitor.getStack(e));
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildResolutionEvent(int width, int height, String message) {
        String eventName = String.valueOf(SdkConfig.decode("==wdvx2Xv9Gdf52bpRXds92clJ3XhJXZtF2Yxxwdvx2Xv9Gdf52cpRXds92clJ3XhJXZtF2Y"));
        HashMap<String, Object> map = new HashMap<>();
        // The key for height is built by ParamUtils.buildParam from width, two strings and the map
        // itself, and message is added after it.
        map.put(ParamUtils.buildParam(width, SdkConfig.decode("oRHZpd3XulWboRHZpd3XulWc"),
                "==AdodWalh2XulWbxxAdodWclh2XulWc", map), height);
        map.put("message", message);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = map;
        event.flush = false;
        return event;
    }

    // Accessors used by the callback and task classes of this package.
    public static TrackEvent newWaitEvent(long waitMillis) {
        return buildWaitEvent(waitMillis);
    }

    public static TrackEvent newNegativeResultEvent(boolean result) {
        return buildNegativeResultEvent(result);
    }

    public static TrackEvent newStateElapsedEvent(LivenessSession session, int elapsedMillis) {
        return session.buildStateElapsedEvent(elapsedMillis);
    }

    public static TrackEvent newStateFailureEvent(LivenessSession session, Exception e) {
        return session.buildStateFailureEvent(e);
    }

    public static TrackEvent newLabelEvent(int command) {
        return buildLabelEvent(command);
    }

    public static TrackEvent newDvTokenEvent(DVTokenResult result) {
        return buildDvTokenEvent(result);
    }

    public static void openCameraOf(LivenessSession session, long startMillis) {
        session.openCamera(startMillis);
    }

    public static TrackEvent newStatusLabelEvent(int command) {
        return buildStatusLabelEvent(command);
    }

    public static TrackEvent newWhiteBalanceStateEvent(LivenessSession session) {
        return session.buildWhiteBalanceStateEvent();
    }

    public static TrackEvent newMessageEvent(String message) {
        return buildMessageEvent(message);
    }

    public static TrackEvent newStateSuccessEvent(LivenessSession session) {
        return session.buildStateSuccessEvent();
    }

    public static TrackEvent newElapsedEvent(long startMillis) {
        return buildElapsedEvent(startMillis);
    }

    public static TrackEvent newAliTokenEvent(AliFGTokenResult result) {
        return buildAliTokenEvent(result);
    }

    public static TrackEvent newResolutionEvent(int width, int height, String message) {
        return buildResolutionEvent(width, height, message);
    }

    public static TrackEvent newCaptureStateEvent(LivenessSession session) {
        return session.buildCaptureStateEvent();
    }

    public static TrackEvent newWhiteBalanceConfigEvent(LivenessSession session) {
        return session.buildWhiteBalanceConfigEvent();
    }

    public static void notifyResolutionTooLow(LivenessSession session) {
        // Entry for the too-low-resolution path.
        session.onResolutionTooLow();
    }

    public static TrackEvent newPositiveResultEvent(boolean result) {
        return buildPositiveResultEvent(result);
    }

    public static TrackEvent newBestFrameEvent(LivenessSession session) {
        return session.buildBestFrameEvent();
    }

    public static TrackEvent newDvInitFinishedEvent(int costMillis, String code, boolean success) {
        // The public argument order (costMillis, code, success) is reversed to
        // (success, code, costMillis) here.
        return buildDvInitFinishedEvent(success, code, costMillis);
    }

    public static TrackEvent newCurrentStateEvent(LivenessSession session) {
        return session.buildCurrentStateEvent();
    }

    public static FrameProcessor frameProcessorOf(LivenessSession session) {
        return session.frameProcessor;
    }

    public static Handler mainHandlerOf(LivenessSession session) {
        return session.mainHandler;
    }

    public static TrackEvent newStateCostEvent(LivenessSession session, int costMillis) {
        return session.buildStateCostEvent(costMillis);
    }

    public static MotionEventHandler motionHandlerOf(LivenessSession session) {
        return session.motionHandler;
    }

    public static TrackEvent newInitResultEvent(int costMillis, String code, boolean success) {
        // The public argument order (costMillis, code, success) is reversed to
        // (success, code, costMillis) here, as in newDvInitFinishedEvent.
        return buildInitResultEvent(success, code, costMillis);
    }

    public static TrackEvent newStateLabelEvent(LivenessSession session, String label) {
        return session.buildStateLabelEvent(label);
    }

    public static LivenessReporter livenessReporterOf(LivenessSession session) {
        return session.livenessReporter;
    }

    public static LivenessDetector livenessDetectorOf(LivenessSession session) {
        return session.livenessDetector;
    }

    public static PreviewSizeCameraView cameraViewOf(LivenessSession session) {
        return session.cameraView;
    }

    public static void reportFailureOf(LivenessSession session, String errorCode) {
        session.reportFailure(errorCode);
    }

    public static LivenessPresenter presenterOf(LivenessSession session) {
        return session.presenter;
    }

    public static TrackEvent newFailureEvent(DetectionFailure failure) {
        return buildFailureEvent(failure);
    }

    @Override
    public void onAfterDetectionImage() {
        // Moves the controller to AFTER_DETECTION_BK_IMAGE before the detection upload, which is
        // sent with the current report JSON.
        captureController.postStateChange(CaptureState.AFTER_DETECTION_BK_IMAGE);
        uploader.submitDetection(eventReporter.getReportJson());
    }

    @Override
    public void onDetectionStart() {
        if (isFinished) {
            return;
        }
        // Without a stage image the attempt ends as the FINAL stage with NO_BEST_IMAGE. It goes
        // through onStageResult, which resets white balance and uploader state, instead of
        // restarting.
        if (!uploader.hasStageImage()) {
            EventTracker.getInstance().track(SdkConfig.decode("==QZnFWbp9FdzVmYf9mbxxQZnFWcp9FdzVmYf9mc"));
            CaptureResult.setErrorCode(ErrorCode.NO_UPLOAD_IMAGE);
            CaptureResult.setErrorMsg(SdkConfig.decode("==QKldWYzNXZtByakNHKldWYtlGI0NXZiBCdldGI09mbxxQKldWYzNXZtByckNHKldWYtlGI0NXZiBCdldGI09mc"));
            onStageResult(LivenessStage.FINAL, DetectionFailure.NO_BEST_IMAGE);
            return;
        }
        if (isCommandEnabled) {
            CaptureLogger.log(SdkConfig.decode("9QWZyVHdwF2QulWbMy77f2p5Tu75GuZ6HeY6pir5ymI69QWZyVHdwF2QulWcMy77f2p5Tu75GuZ6HeY6pir5ymI6")
                    + isFrontResultSet + SdkConfig.decode("==QPkVmc1RHchNEeh1GIxxQPkVmc1RHchNEeh1GI")
                    + isBackResultSet
                    + SdkConfig.decode("gyL5KiL52mb56yp54u55teZ6zWY5My77gyL5KiL52mc56yp54u55teZ6zWY5My77"));
        }
        // Otherwise the page-leave event is recorded and the presenter restarts on the same camera
        // view.
        eventReporter.onPageLeave();
        presenter.restart(cameraView);
    }

    @Override
    public void onDetectionResult(Pair<HttpResult, Integer> pair, int costMillis) {
        // An empty or null body counts as a network error, and the HTTP status code is appended to
        // the error code. A null status message becomes an empty string.
        // presenter.onReset is called on both paths.
        String body = pair.first.responseBody;
        if (TextUtils.isEmpty(body)) {
            ErrorCode errorCode = ErrorCode.UPLOAD_IMAGE_DATA_NETWORK_ERROR;
            CaptureResult.setErrorCode(errorCode.name() + SdkConfig.decode("==wXxxwX") + pair.first.timing.httpCode);
            String message = pair.first.timing.failedMessage;
            CaptureResult.setErrorMsg(new StringBuilder().append(errorCode.name())
                    .append(SdkConfig.decode("==AKxxAK")).append(pair.first.timing.httpCode)
                    .append(SdkConfig.decode("==QKxxQK")).append(message == null ? "" : message).toString());
            reportFailure(SdkConfig.decode("=8lcvJncl91ay92d0Vmbx8lcvJncl91cy92d0Vmc") + pair.first.timing.httpCode);
        } else {
            // The parsed entity overwrites CaptureResult's code and message only if no success is
            // recorded yet. onFlowEnded always gets the entity's own success flag and message.
            BaseResultEntity entity = CameraUtils.parseResultEntity(body);
            if (!CaptureResult.isSuccess()) {
                CaptureResult.setErrorCode(entity.code);
                CaptureResult.setErrorMsg(entity.message);
            }
            livenessReporter.onFlowEnded(entity.success, entity.message, costMillis);
        }
        presenter.onReset();
    }

    @Override
    public void onUploadFinished() {
        livenessReporter.onUploadFinished();
    }

    @Override
    public void onRecordingFinished(JSONObject info) {}

    @Override
    public void onStep(StepRecord result) {
        // The face from each step is used for motion calibration before the step is reported.
        motionHandler.onCalibrationFrame(result.face);
        livenessReporter.onEventReceived(result);
    }

    @Override
    public void onAliClientInit(boolean success, int costMillis, String message) {
        EventTracker.getInstance().track(new TokenClientInitEvent(costMillis, 1, message, success));
    }

    public void trackStateFailure(Exception exc) {
        // TaskWrapper type 2 carries the exception. trackStateLabel uses type 1 with a label.
        EventTracker.getInstance().track(new TaskWrapper(2, this, exc));
    }

    @Override
    public void report(int elapsedMillis) {
        // A back image counts toward starting detection only in BEFORE_DETECTION_BK_IMAGE, which
        // reportResult sets on success. In any other state only a message goes to the callback.
        if (captureController.getState() == CaptureState.BEFORE_DETECTION_BK_IMAGE) {
            // The flag is set before tryStartDetection, so if the camera is already ready,
            // detection starts within this call.
            isBeforeImageCaptured = true;
            EventTracker.getInstance().track(new IndexedTask(this, elapsedMillis, 1));
            tryStartDetection();
            return;
        }
        callback.onMessage(SdkConfig.decode("=QWZoNXaulmZfRXahd3Xn1WaftmYxQWZoNXculmZfRXchd3Xn1WcftmY"));
    }

    @Override
    public void onCameraReady() {
        // The camera half of the two-part start condition. The other half is set in report.
        isCameraReady = true;
        tryStartDetection();
    }

    @Override
    public void onAliTokenRequested() {
        EventTracker.getInstance().track(SdkConfig.decode("==AZlRnchR3cfRXaul2XwZ2XpxWYxxAZlRnchR3cfRXcul2XwZ2XpxWY"));
    }

    @Override
    public void onUploadCanceled() {
        livenessReporter.onUploadCanceled();
    }

    @Override
    public void onStateChanged(FlowType oldState, FlowType newState) {
        presenter.changeStatus(oldState, newState);
    }

    @Override
    public void onStageResult(LivenessStage stage, DetectionFailure failure) {
        // Tracks the failure first and resets white balance only when commands are enabled. The
        // uploader is reset before the reporter and presenter are told about the failure.
        EventTracker.getInstance().track(new TaskSupplier(3, failure));
        if (isCommandEnabled) {
            resetWhiteBalance();
        }
        uploader.resetState();
        livenessReporter.onStageChanged(failure);
        presenter.reportFailure(stage, failure);
    }

    @Override
    public void onStart() {
        livenessReporter.onAuthStarted();
    }

    @Override
    public void onReport(long wholeTS, long requestId, boolean injectType, String annotationType, String fileExtension, String sequenceId) {}

    @Override
    public void onFinish() {}

    @Override
    public void onDetectionPassed() {}

    @Override
    public void onDetectionFailed() {}

    @Override
    public void onRequestStart() {}

    @Override
    public void onLivenessStageChanged(LivenessStage stage) {
        presenter.onStageStart(stage);
    }

    public void authenticate() {
        // The presenter is prepared before the check. checkLiveness returns its result directly,
        // so the check runs on the calling thread.
        presenter.onPrepare();
        long currentTimeMillis = System.currentTimeMillis();
        BaseResultEntity result = livenessTask.checkLiveness();
        // The auth duration is measured around the livenessTask.checkLiveness call. A failed result
        // is passed to finishInit with its own code and message.
        eventReporter.trackCheckResult(result.success, displayOrientation, (int) (System.currentTimeMillis() - currentTimeMillis));
        if (result.success) {
            livenessTask.startCheck();
            return;
        }
        presenter.finishInit(false, result.code, result.message);
    }

    public void finish() {
        // Only the first call has any effect. isFinished is set before both handlers are cleared,
        // so runnables still pending are dropped and code that checks the flag, such as onTimeout
        // and CameraOpenCallback, starts no new work.
        if (isFinished) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        EventTracker.getInstance().track(SdkConfig.decode("kVGdyFGdz9VZzFWZsVmcfJ3b0NWZ0VGZkVGdyFGdz9VZzFWZsVmcfJ3c0NWZ0VGZ"));
        isFinished = true;
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);

        ErrorCode fail;
        // The first matching case sets the give-up code: upload or waiting for the back image,
        // then auth, then the detector. For example, an upload in progress while the detector runs
        // gives UPLOAD_IMAGE_DATA_GIVE_UP. If no case matches, CaptureResult keeps its code.
        if (uploader.isProcessing() || uploader.isWaitingBackImage()) {
            reportFailure(SdkConfig.decode("==Ac19VZ2l2ZxxAc19VZ2l2Z"));
            fail = ErrorCode.UPLOAD_IMAGE_DATA_GIVE_UP;
            CaptureResult.setErrorCode(fail);
        } else if (livenessTask.isRunning() || faceDetectHelper.isInitializing()) {
            reportFailure(SdkConfig.decode("==Ac19VZ2l2ZxxAc19VZ2l2Z"));
            fail = ErrorCode.AUTH_GIVE_UP;
            CaptureResult.setErrorCode(fail);
        } else if (livenessDetector.isRunning()) {
            reportFailure(SdkConfig.decode("==Ac19VZ2l2ZxxAc19VZ2l2Z"));
            fail = ErrorCode.USER_GIVE_UP;
            CaptureResult.setErrorCode(fail);
        }

        // Capture, token, detector and frame helpers are stopped before the final upload decision.
        cameraTask.stop();
        tokenFetcher.stop();
        livenessDetector.stop();
        frameProcessor.stop();
        EventTracker.getInstance().track(new VerifierSupplier(this, 1));

        // The best frame JPEG and score are handed to the uploader only when not in on-premise
        // mode, when the liveness task has finished and when no success is recorded.
        if (!SdkConfig.isOnPremiseMode()
                && livenessTask.isFinished()
                && !CaptureResult.isSuccess()) {
            uploader.startWorkerThread(
                    livenessReporter.getResultCode(),
                    livenessReporter.getStageName(),
                    eventReporter.getReportJson(),
                    bestFrameSelector.getBestFrameJpeg(),
                    bestFrameSelector.getBestScore()
            );
        }

        uploader.stop();
        eventReporter.stop();
        livenessReporter.stop();
        presenter.stop();
        // The session is finished in EventTracker before the TimingTask, which gets the start time
        // taken on entry.
        EventTracker.getInstance().sessionFinish();
        EventTracker.getInstance().track(new TimingTask(currentTimeMillis, 1));
    }

    public void reportStageStarted() {
        EventTracker.getInstance().track(new VerifierSupplier(this, 3));
    }

    public void reportStageCompleted() {
        EventTracker.getInstance().track(new VerifierSupplier(this, 2));
    }

    @Override
    public void onFaceLost() {
        eventReporter.onError();
    }

    @Override
    public void onUploadRetry() {
        livenessReporter.onUploadRetry();
    }

    @Override
    public void onCommandReceived(int command) {
        EventTracker.getInstance().track(new TaskFactory(command, 8));
    }

    @Override
    public void onImageCaptured(byte[] image) {
        eventReporter.onFrameStart();
        cameraTask.submitFrameData(image);
    }

    @Override
    public void onActionFinished() {
        eventReporter.onResumed();
    }

    @Override
    public void onFrameCaptured(CapturedPicture frame) {
        motionHandler.onPreviewFrame(frame);
        eventReporter.onFrameDone(frame);
        bestFrameSelector.processFrame(frame);
    }

    @Override
    public void onRecordingStarted(boolean started, JSONObject info) {}

    @Override
    public void onActionStarted() {
        eventReporter.onFrameDrop();
    }

    @Override
    public void onFaceDetected() {
        eventReporter.onJankEvent();
    }

    @Override
    public void onFrameProcessed(CapturedPicture frame) {
        handleWhiteBalance(frame);
    }

    @Override
    public void onUploadStart() {
        livenessReporter.onUploadFaceData();
    }

    public void onPreviewFrame(int orientation, byte[] data, Camera.Size size) {
        // The frame goes to the capture controller with the orientation, data and size in the
        // argument order it expects.
        captureController.processFrame(data, size, orientation);
    }

    @Override
    public void onWaitBackImageStart() {
        EventTracker.getInstance().track(new VerifierSupplier(this, 0));
        // Marks the reporter's current event as collecting the after-detection back image.
        // reportResult sets the before-detection one.
        livenessReporter.setCurrentEvent(ActionEvent.collect_back_camera_image_after_detection);
    }

    @Override
    public void onPreviewFrameReceived() {
        EventTracker.getInstance().track(SdkConfig.decode("=QWZ2lWZjVmcfVWbhJnZfJXZ0F2dxQWZ2lWZjVmcfVWchJnZfJXZ0F2d"));
    }

    @Override
    public void onPostDataBuilt() {
        eventReporter.onUserAction();
        livenessReporter.onDetectionDataBuilt();
    }

    @Override
    public void onActionChanged(String language, FlowType action) {
        eventReporter.trackStage(language, action);
        livenessReporter.onNearFaceCalibrate(action);
    }

    @Override
    public void onFrameDelivered() {
        EventTracker.getInstance().track(SdkConfig.decode("=QWZ0JXZz5WafVWbhJnZfJXZ0F2dxQWZ0JXZz5WcfVWchJnZfJXZ0F2d"));
    }

    @Override
    public void onDvTokenRequested() {
        EventTracker.getInstance().track(DvEvent.dv_init_started.name());
    }

    @Override
    public void onPreviewStarted() {
        eventReporter.onTrimMemory();
    }

    @Override
    public void onTimeout() {
        // Both token requests and the start reports always run. Only the frame processor start
        // checks isFinished.
        tokenFetcher.requestDvToken();
        tokenFetcher.requestAliToken();
        eventReporter.onAppLaunch();
        livenessReporter.onDetectionWorkerStarted();
        if (!isFinished) {
            frameProcessor.start();
        }
        Camera.Size size = cameraView.getPreviewSize();
        int preferredCameraId = cameraView.preferredCameraId;
        // The flag is true only when a preferred camera id is set (not -1) and the opened camera
        // matches it.
        cameraTask.processPreviewFrame(size, preferredCameraId != -1 && cameraView.openedCameraId == preferredCameraId, displayOrientation);
    }

    @Override
    public void reportResult(boolean success, String message, int costMillis) {
        // The presenter learns the init outcome in every case. Only success posts the
        // SwitchRunnable to delayHandler and moves the controller to BEFORE_DETECTION_BK_IMAGE,
        // the state report checks for.
        livenessReporter.trackFlowEvent(success, message, costMillis);
        presenter.onInitFinished(success);
        if (success) {
            delayHandler.post(new SwitchRunnable(3, faceDetectHelper));
            captureController.postStateChange(CaptureState.BEFORE_DETECTION_BK_IMAGE);
            livenessReporter.setCurrentEvent(ActionEvent.collect_back_camera_image_before_detection);
        }
    }

    @Override
    public void onDvTokenResult(DVTokenResult result) {
        EventTracker.getInstance().track(new TaskSupplier(4, result));
    }

    public void trackStateLabel(String label) {
        EventTracker.getInstance().track(new TaskWrapper(1, this, label));
    }

    @Override
    public void onFrameAvailable(CapturedPicture frame) {
        // Every helper sees the frame in this order, and the presenter is last among them.
        motionHandler.onMotionEvent(frame);
        eventReporter.trackImageLoad(frame);
        uploader.processFrame(frame);
        livenessReporter.onFrameResult(frame);
        previewFrameHandler.handlePreviewFrame(cameraView, frame);
        presenter.onFrame(frame);
        // White balance runs last, after the uploader has seen the frame. Here it runs only when
        // commands are enabled, while onFrameProcessed calls it without that check.
        if (isCommandEnabled) {
            handleWhiteBalance(frame);
        }
    }

    @Override
    public void onError(DetectionResult step) {
        // Pending uploader data is cleared before the step is reported.
        uploader.clearPending();
        livenessReporter.onStepStarted(step);
    }

    @Override
    public void onResult(FrameState previousState, FrameState state) {
        // The error tracker gets both states, while the reporter gets only the new one.
        eventReporter.trackError(previousState, state);
        livenessReporter.onStatusChanged(state);
    }

    @Override
    public void onInitCompleted(long result, long costMillis, boolean ok, String code, String message, String error) {
        // The language is initialised whatever the outcome. A failed native init ends init with
        // its own code and message and records the error as the failure.
        presenter.initLanguage(ok);
        livenessReporter.onNativeInitFinished(result, costMillis, error);
        if (!ok) {
            presenter.finishInit(false, code, message);
            reportFailure(error);
            return;
        }
        // The config is loaded before the camera starts, so isCommandEnabled and
        // waitIntervalMillis are in place before any frame arrives.
        loadWhiteBalanceConfig();
        startCamera();
    }

    @Override
    public void onWaitBackImageEnd(int elapsedMillis) {
        // Tracks the elapsed time with index 0, then report decides whether this back image counts
        // toward starting detection.
        EventTracker.getInstance().track(new IndexedTask(this, elapsedMillis, 0));
        report(elapsedMillis);
    }

    @Override
    public void onAliTokenResult(AliFGTokenResult result) {
        EventTracker.getInstance().track(new TaskSupplier(5, result));
    }

    @Override
    public void onDvClientInit(boolean success, int costMillis, String message) {
        EventTracker.getInstance().track(new TokenClientInitEvent(costMillis, 0, message, success));
    }

    // Follows the white balance command of each frame and checks the front/back results
    // once the wait interval has passed; a command that arrives while waiting is applied afterwards.
    private void handleWhiteBalance(CapturedPicture frame) {
        DetectionResult step = frame.getDetectionResult();
        if (step != null) {
            boolean resultChecked = false;
            // A command of 0 means the frame asks for no white balance change.
            int command = step.whiteBalanceCommand;
            if (command != 0) {
                if (command == -1) {
                    frontReady = true;
                } else if (command == 1) {
                    backReady = true;
                }

                // While a side is waiting, the new command only replaces pendingWhiteBalance. It
                // is applied later, after a wait has been checked.
                if (isWaitingWhiteBalance()) {
                    pendingWhiteBalance = command;
                    CaptureLogger.log(SdkConfig.decode("ay77kuL5Hyo5pir5ymI6Y2a5Cqp5My77tiL5MGK6b+L6GuZ6HeY6cy77kuL5Hyo5pir5ymI6Y2c5Cqp5My77tiL5MGK6c+L6GuZ6HeY6") + command);
                } else {
                    applyWhiteBalance(command);
                    CaptureLogger.log(SdkConfig.decode("ay77hGK6zmb59m55u275+6K6cy77hGK6zmc59m55u275+6K6") + command);
                }
            }

            // Example with an interval of 1000 ms and a front wait started at t=5000: a frame at
            // t=5800 gives 800 and keeps waiting, and a frame at t=6100 gives 1100, so the near
            // face is saved from that frame.
            if (frontStartTimeMillis > 0L) {
                long delta = System.currentTimeMillis() - frontStartTimeMillis;
                if (delta >= waitIntervalMillis) {
                    CaptureLogger.log(SdkConfig.decode("ay77F6b5J265yeb5hGK6zmb59m55My77+uZ5pir5ymI6DCL6ymI63aY5GuZ6HeY6cy77F6c5J265yec5hGK6zmc59m55My77+uZ5pir5ymI6DCL6ymI63cY5GuZ6HeY6") + delta + SdkConfig.decode("=MXbxMXc"));
                    setFrontResult(uploader.trySaveNearFace(frame));
                    resultChecked = true;
                }
            }

            // Same check for the back side, which saves the far face instead.
            if (backStartTimeMillis > 0L) {
                long delta = System.currentTimeMillis() - backStartTimeMillis;
                if (delta >= waitIntervalMillis) {
                    CaptureLogger.log(SdkConfig.decode("ay77F6b5J265yeb5hGK6zmb59m55My77+uZ5pir5ymI6DCL6ymI6Wqp5GuZ6HeY6cy77F6c5J265yec5hGK6zmc59m55My77+uZ5pir5ymI6DCL6ymI6Wqp5GuZ6HeY6") + delta + SdkConfig.decode("=MXbxMXc"));
                    setBackResult(uploader.trySaveFarFace(frame));
                    resultChecked = true;
                }
            }

            // A pending command is applied only in a frame that just checked a wait, and it is
            // cleared before being applied. applyWhiteBalance may still ignore it if that side's
            // result is already set.
            if (resultChecked) {
                int wb = pendingWhiteBalance;
                if (wb != 0) {
                    pendingWhiteBalance = 0;
                    CaptureLogger.log(SdkConfig.decode("ay77kuL5Hyo5pir5ymI6Eq55Y2a5Cqp5MGK6nmo5My77Qio5M6a5GuZ6HeY6hyq5AiL5KiL5cy77kuL5Hyo5pir5ymI6Eq55Y2c5Cqp5MGK6nmo5My77Qio5M6c5GuZ6HeY6hyq5AiL5KiL5") + wb);
                    applyWhiteBalance(wb);
                }
            }
        }
    }

    @Override
    public boolean isFaceDetected() {
        // Done when the session is finished. Otherwise both sides must have been commanded,
        // neither may be waiting, and no command may be pending. Until then it returns false only
        // up to nextCheckTimeMillis and true after that. If isLivenessComplete never ran, the
        // deadline is still 0, so the first call tracks the event and returns true.
        if (isFinished || (frontReady && backReady && !isWaitingWhiteBalance() && pendingWhiteBalance == 0)) {
            return true;
        }
        if (System.currentTimeMillis() < nextCheckTimeMillis) {
            return false;
        }
        EventTracker.getInstance().track(new VerifierSupplier(this, 5));
        return true;
    }

    @Override
    public boolean isLivenessComplete() {
        // Returns false when finished or when commands are disabled. Otherwise it finishes
        // capture, sets the isFaceDetected deadline and starts the presenter, then returns true.
        if (isFinished) {
            return false;
        }
        if (!isCommandEnabled) {
            CaptureLogger.log(SdkConfig.decode("LWr5AOq5f2p5Tu75l6o50u55OCZ5H+L6aCY6LWr5AOq5My77teZ6zWY5zWY5Ayb5GuZ6HeY6pir5ymI6LWr5AOq5f2p5Tu75l6o50u55OCZ5H+L6cCY6LWr5AOq5My77teZ6zWY5zWY5Ayc5GuZ6HeY6pir5ymI6"));
            return false;
        }
        cameraTask.finishCapture();
        // Deadline example with the default interval of 1000 ms: 1000 * 2 + 2000 = 4000 ms.
        // isFaceDetected reports done once this deadline passes, even if the front and back
        // checks have not finished.
        long waitMillis = (waitIntervalMillis * 2) + DEFAULT_WAIT_INTERVAL_MILLIS;
        nextCheckTimeMillis = System.currentTimeMillis() + waitMillis;
        // The tracked TimingTask carries the wait length, not a timestamp.
        EventTracker.getInstance().track(new TimingTask(waitMillis, 2));
        presenter.start(cameraView);
        return true;
    }

    private void reportFailure(String errorCode) {
        // Every failure is both tracked and passed to livenessReporter.
        EventTracker.getInstance().track(new StringSupplier(errorCode, 1));
        livenessReporter.setErrorCode(errorCode);
    }

    private void loadWhiteBalanceConfig() {
        // Any Throwable is only logged as a warning, and values assigned before it keep their
        // effect. The config event is tracked afterwards in every case.
        try {
            isCommandEnabled = SdkConfig.isFeatureEnabled(MessageType.WB_COMMAND.name());
            int intervalConfig = SdkConfig.getWaitIntervalConfig();
            // A zero or negative configured interval leaves waitIntervalMillis unchanged, so it is
            // 1000 ms unless a positive value was configured.
            if (intervalConfig > 0) {
                waitIntervalMillis = intervalConfig;
            }
        } catch (Throwable e) {
            EventTracker.getInstance().warning(e);
        }
        EventTracker.getInstance().track(new VerifierSupplier(this, 4));
    }
}
