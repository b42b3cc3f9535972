/*
 * Sits between a frame-driven liveness detection loop and a DetectionCallback listener, moving
 * most listener calls onto the main thread. Public entry points such as onFrame, onStageStart,
 * changeStatus, reportFailure, finishInit, start and restart record state on the calling thread
 * and post task objects through postToMain. The static call* methods give other classes in the
 * package access to the private notify* methods, and each of those forwards to the listener only
 * while it is non-null. onFrame works out the remaining action time, watches for language and
 * mirroring changes, and throttles repeated frame warnings with lastWarning, repeatCount and
 * frameStartTime. notifyFrameStateChanged resets that throttle once a state is delivered.
 * actionStartTime is shared by onStageStart, onFrame and isActionTimeout.
 */
package app.capture;

import sdk.SdkConfig;
import app.views.PreviewSizeCameraView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import tracking.TrackEvent;

/**
 * Inherits the context field and handleError from ContextErrorHandler, and both are used in
 * notifyInitComplete; isActionTimeout fulfils ActionTimeoutChecker.
 */
public class LivenessPresenter extends ContextErrorHandler implements ActionTimeoutChecker {
    // 同一警告重复回调的最小间隔（毫秒）
    private static final long MIN_REPEAT_INTERVAL_MILLIS = 300L;

    /**
     * Called directly on whatever thread calls in, not posted; onFrame is the only place that
     * checks it for null.
     */
    private final TaskCallback taskCallback;
    DetectionCallback listener;  // 检测结果回调接口
    /**
     * Package-private and written by onStageStart and by the first onFrame; 0 means not yet set.
     */
    long actionStartTime; // 动作开始时间
    /**
     * Starts at 0, so until the first delivery the elapsed time is huge and the 300 ms interval
     * never holds a warning back.
     */
    private long frameStartTime; // 上次回调帧状态的时间（毫秒）
    /**
     * Starts false, so frames whose hasVideo is false post nothing until a true value has been
     * seen.
     */
    private boolean mirrored; // 仅在取值变化时通知监听器
    /**
     * Stays null until updateLanguage runs, and notifyError hands it to the listener as is, so the
     * listener may receive null.
     */
    private String lastLanguage;
    Handler mainHandler; // 主线程 Handler，用于切换到主线程回调 UI
    /**
     * Incremented in isRepeatedWarning on the frame thread and set back to 0 in
     * notifyFrameStateChanged when a delivery runs on the main thread.
     */
    private int repeatCount = 0; // 同一警告连续出现的次数
    private detection.FrameState lastWarning; // 上一帧的警告状态
    private volatile boolean initStarted; // 确保初始化只启动一次
    private volatile boolean completed; // 确保检测视图只结束一次
    /**
     * Changes only when a posted delivery reaches a non-null listener, so onFrame may still
     * compare against an older state while a delivery is pending.
     */
    private detection.FrameState currentWarning; // 最近一次回调给监听器的帧状态

    /**
     * 构造检测管理类实例
     *
     * @param context  应用上下文
     * @param taskCallback 任务回调
     * @param listener 检测结果回调
     */
    public LivenessPresenter(Context context, TaskCallback taskCallback, DetectionCallback listener) {
        super(context);
        this.taskCallback = taskCallback;
        this.listener = listener;
        // Bound to the main looper, so posted tasks run on the UI thread no matter which thread
        // calls postToMain.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void notifyFaceDataComplete() {
        if (listener != null) {
            listener.onUploadFaceDataComplete();
        }
    }

    private static void reportStart() {
        CaptureLogger.log(SdkConfig.decode("==AkIaOjuWerXm+sFWuucaOubeOId5USBh0QfBVTFR1XS9ETPN0WxxAkIcOjuWerXm+sFWuuccOuceOId5USBh0QfBVTFR1XS9ETPN0W"));
        EventTracker.getInstance().track(SdkConfig.decode("kVGazlmbpZ2XlN3bsN2XhJXZtF2YkVGczlmcpZ2XlN3csN2XhJXZtF2Y"));
    }

    /**
     * Decides whether a warning may be passed on. The first call ever passes at once. After that,
     * the same state on consecutive frames raises repeatCount, and a different state resets it to
     * 0. Example: WARN_MOUTH_OCCLUSION has a threshold of 5, so repeatCount must reach 6, which is
     * the seventh straight frame after the baseline, and 300 ms must have passed since the last
     * delivery. With threshold 0, a newly switched state is held back for one frame.
     */
    private boolean isRepeatedWarning(detection.FrameState frameState) {
        if (lastWarning == null) {
            // 初次警告：记录基线并直接放行
            lastWarning = frameState;
            return true;
        }
        if (frameState == lastWarning) {
            // 同一警告重复出现：累计次数
            repeatCount++;
        } else {
            // 警告类型切换：重置重复计数
            repeatCount = 0;
        }
        // The baseline is updated on every call, whether or not the warning passes.
        lastWarning = frameState;
        // 累计次数超过门限，且距上次回调已过最小间隔时放行
        int repeatFrames = getWarningFrames(frameState);
        // Measured from the last time a frame state actually reached the listener, not from the
        // last call.
        long elapsed = System.currentTimeMillis() - frameStartTime;
        return repeatCount > repeatFrames && elapsed >= MIN_REPEAT_INTERVAL_MILLIS;
    }

    private void notifyDetectorInitStart() {
        if (listener != null) {
            listener.onDetectorInitStart();
        }
    }

    /**
     * The view is finished before the error is shown on it. The error is shown only when a view is
     * given, but taskCallback.onAfterDetectionImage runs in every case.
     */
    private void handleFailure(PreviewSizeCameraView cameraPreview) {
        completeView(cameraPreview);  // 结束检测视图
        if (cameraPreview != null) {
            CaptureLogger.log(SdkConfig.decode("==gucaOubeerXm+sFW+inWOg8WOj8+uvwWutUa+ioeeg1aeq4ausJiOId5USBh0QfBVTFR1XS9ETPN0WxxguccOuceerXm+sFW+inWOg8WOj8+uvwWutUc+ioeeg1ceq4cusJiOId5USBh0QfBVTFR1XS9ETPN0W"));
            cameraPreview.showError(new ErrorEvent(3));
        }
        CaptureLogger.log(SdkConfig.decode("==wioeeg1aOo8Sui4SurNaOsVaOuEiuu6Suj4Suhbm+hHmuucaOubeur9eujQW+inWOg8WOId5USBh0QfBVTFR1XS9ETPN0Wxxwioeeg1cOo8Sui4SurNcOsVcOuEiuu6Suj4Suhcm+hHmuuccOuceur9eujQW+inWOg8WOId5USBh0QfBVTFR1XS9ETPN0W"));
        taskCallback.onAfterDetectionImage();
    }

    /**
     * The static call* methods below only forward their arguments to the private members of the
     * same names.
     */
    public static void callFinishSession(LivenessPresenter presenter, PreviewSizeCameraView cameraPreview) {
        presenter.finishSession(cameraPreview);
    }

    public static TrackEvent callBuildResultEvent(String code, String message, boolean success) {
        // The arguments arrive in a different order from the private method, with success moved
        // first.
        return buildResultEvent(success, code, message);
    }

    public static void callNotifyCancelled(LivenessPresenter presenter, boolean faceDetected) {
        presenter.notifyCancelled(faceDetected);
    }

    public static void callNotifyDetectorInitStart(LivenessPresenter presenter) {
        presenter.notifyDetectorInitStart();
    }

    public static void callNotifyDetectionFailed(LivenessPresenter presenter, detection.DetectionFailure detectionFailure, detection.LivenessStage livenessStage) {
        presenter.notifyDetectionFailed(detectionFailure, livenessStage);
    }

    public static void callNotifyFrameStateChanged(LivenessPresenter presenter, CapturedPicture capturedPicture, detection.FrameState frameState) {
        presenter.notifyFrameStateChanged(capturedPicture, frameState);
    }

    public static void callHandleFailure(LivenessPresenter presenter, PreviewSizeCameraView cameraPreview) {
        presenter.handleFailure(cameraPreview);
    }

    public static void callNotifyActionRemainingTime(LivenessPresenter presenter, long remainingTimeMillis) {
        presenter.notifyActionRemainingTime(remainingTimeMillis);
    }

    public static void callNotifyStageChanged(LivenessPresenter presenter, detection.LivenessStage actionType) {
        presenter.notifyStageChanged(actionType);
    }

    public static void callNotifyUploadStart(LivenessPresenter presenter) {
        presenter.notifyUploadStart();
    }

    public static void callNotifyError(LivenessPresenter presenter) {
        presenter.notifyError();
    }

    public static void callReportStart() {
        reportStart();
    }

    public static void callNotifyDetectionStarted(LivenessPresenter presenter) {
        presenter.notifyDetectionStarted();
    }

    public static void callNotifyFaceDataComplete(LivenessPresenter presenter) {
        presenter.notifyFaceDataComplete();
    }

    public static void callNotifyInitComplete(LivenessPresenter presenter, boolean isSuccess, String errorCode, String errorMessage) {
        presenter.notifyInitComplete(isSuccess, errorCode, errorMessage);
    }

    public static void callNotifyStatusChanged(LivenessPresenter presenter, FlowType oldState, FlowType newState) {
        presenter.notifyStatusChanged(oldState, newState);
    }

    private void startInit() {
        // initStarted is never reset, so a restart after start does not post the init notice
        // again.
        if (initStarted) {
            return;
        }
        initStarted = true;
        postToMain(new PresenterNotice(this, 2));
    }

    private void syncMirrored(CapturedPicture capturedPicture) {
        // The detection result's hasVideo flag is what drives the mirrored state.
        boolean newMirrored = capturedPicture.getDetectionResult().hasVideo;
        if (mirrored != newMirrored) {
            mirrored = newMirrored;
            postToMain(new app.telemetry.ActionRunnable(this, newMirrored, 3));
        }
    }

    private void completeView(PreviewSizeCameraView cameraPreview) {
        // The completed flag makes finishDetection and its tracking event happen at most once,
        // even when both finishSession and handleFailure reach this method.
        if (cameraPreview != null && !completed) {
            completed = true;
            cameraPreview.finishDetection();
            EventTracker.getInstance().track(SdkConfig.decode("kVGazlmbpZ2XlN3bsN2XyVWehxGcfFWakVWbkVGczlmcpZ2XlN3csN2XyVWehxGcfFWckVWc"));
        }
    }

    /**
     * lastLanguage starts null, so the first non-null language always notifies. taskCallback is
     * told on the calling thread, and the listener side is posted to the main thread.
     */
    private void updateLanguage(FlowType eventType) {
        String newLanguage = SdkConfig.getLanguage();
        // TextUtils.equals treats two nulls as equal, so a language that stays null never triggers
        // a notification.
        if (!TextUtils.equals(lastLanguage, newLanguage)) {
            lastLanguage = newLanguage;
            taskCallback.onActionChanged(newLanguage, eventType);
            postToMain(new PresenterNotice(this, 4));
        }
    }

    private void notifyCancelled(boolean faceDetected) {
        if (listener != null) {
            listener.onCancelled(faceDetected);
        }
    }

    private void notifyActionRemainingTime(long remainingTimeMillis) {
        if (listener != null) {
            listener.onActionRemainingTimeChanged(remainingTimeMillis);
        }
    }

    // 构造追踪事件：成功时 code 记为 SUCCESS，否则为传入的错误码
    private static TrackEvent buildResultEvent(boolean success, String code, String message) {
        String eventName = String.valueOf(SdkConfig.decode("=QWZ0VGbw12bj9Fdp5WafJ3b0NWZ0VGZxQWZ0VGcw12cj9Fdp5WcfJ3c0NWZ0VGZ"));
        HashMap<String, Object> hashMap = new HashMap<>();
        if (success) {
            // A successful result ignores any code that was passed in.
            code = "SUCCESS";
        }
        hashMap.put("code", code);
        hashMap.put("message", message);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = hashMap;
        // The event is built here but not sent; the caller decides when to track it.
        event.flush = false;
        return event;
    }

    private void notifyFrameStateChanged(CapturedPicture capturedPicture, detection.FrameState frameState) {
        if (listener != null) {
            // The stage is read from the frame itself, not from the stage last started.
            listener.onDetectionFrameStateChanged(capturedPicture.getDetectionResult().stage, frameState);
            // Resetting the timestamp and the count restarts throttling from this delivery, so the
            // same state must build up its repeats again.
            frameStartTime = System.currentTimeMillis();
            repeatCount = 0;
            currentWarning = frameState;
        }
    }

    private void notifyDetectionFailed(detection.DetectionFailure failure, detection.LivenessStage stage) {
        if (listener != null) {
            listener.onDetectionFailed(failure, stage);
        }
    }

    private void notifyStatusChanged(FlowType oldState, FlowType newState) {
        if (listener != null) {
            listener.onStatusChanged(oldState, newState);
        }
    }

    private void postActionTimeout(detection.LivenessStage newActionType, long timeoutDelay) {
        // 仅眨眼、张嘴、摇头动作回调剩余时间
        if (newActionType != detection.LivenessStage.BLINK && newActionType != detection.LivenessStage.MOUTH && newActionType != detection.LivenessStage.POS_YAW) {
            return;
        }
        // timeoutDelay is passed on even when it is negative after the deadline.
        postToMain(new RemainingTimeNotice(this, timeoutDelay, 1));
    }

    public void reportFailure(detection.LivenessStage actionType, detection.DetectionFailure detectionFailedResult) {
        postToMain(new PresenterTask(this,detectionFailedResult,actionType, 1));
    }


    /**
     * 在主线程执行
     *
     * @param runnable 任务
     */
    public void postToMain(Runnable runnable) {
        // With no handler the runnable is dropped silently.
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Returns -1 for null and for any stage without a configured duration, and isActionTimeout
     * treats -1 as having no limit. The values are read from the RuntimeState singleton on each
     * call.
     */
    public int getActionDurationMs(detection.LivenessStage actionType) {
        if (actionType == null) {
            return -1;
        }
        switch (actionType) {
            case BLINK:
            case MOUTH:
            case POS_YAW:
                return RuntimeState.getInstance().actionDurationMs;
            case CLOSER:
                return RuntimeState.getInstance().closerDurationMs;
            case LIGHT:
                return RuntimeState.getInstance().lightDurationMs;
            default:
                return -1;
        }
    }

    private void finishSession(PreviewSizeCameraView cameraPreview) {
        if (listener != null) {
            // The listener hears of the finish before the view is completed.
            listener.onDetectionFinished();
        }
        completeView(cameraPreview);
    }

    private void notifyInitComplete(boolean isSuccess, String errorCode, String errorMessage) {
        try {
            // The toast is shown only in debug mode, and any exception it throws is passed to
            // handleError so that the listener is still notified.
            if (SdkConfig.isDebugMode()) {
                Toast.makeText(context, SdkConfig.decode("==QI5xmbvByZul2ZnVnYlRGIk5WYgQnbl1GcvxWZ2VGZgI3bmBCduV3bjNWYgQ3clRHIhBycpBycphGVxxQI5xmcvByZul2ZnVnYlRGIk5WYgQncl1GcvxWZ2VGZgI3cmBCduV3cjNWYgQ3clRHIhBycpBycphGV"), Toast.LENGTH_LONG).show(); // 显示长时间 Toast 提示
            }
        } catch (Exception e) {
            handleError(e); // Toast 显示异常时委托继承的 handleError 处理
        }
        if (listener != null) {
            listener.onDetectorInitComplete(isSuccess, errorCode, errorMessage); // 透传初始化结果回调（成功/失败均回调）
        }
    }

    public void onInitFinished(boolean isSuccess) {
        if (isSuccess) {
            // Success posts a notice, while failure goes through finishInit with the error code
            // and message held in CaptureResult, which also tracks a result event.
            postToMain(new PresenterNotice(this, 3));
        } else {
            finishInit(false, CaptureResult.getErrorCode(), CaptureResult.getErrorMsg());
        }
    }

    // 返回该警告需连续出现的次数门限（计数超过门限才再次回调）
    private int getWarningFrames(detection.FrameState frameState) {
        // Mouth occlusion needs more than 5 repeats and eye occlusion more than 3; every other
        // state needs more than 0, which means at least one repeat.
        if (frameState == detection.FrameState.WARN_MOUTH_OCCLUSION) {
            return 5;
        } else if (frameState == detection.FrameState.WARN_EYE_OCCLUSION) {
            return 3;
        }
        return 0;
    }


    /**
     * 检测状态变化
     *
     * @param eventType    事件类型
     * @param newEventType 新事件类型
     */
    public void changeStatus(FlowType eventType, FlowType newEventType) {
        // Both states go to the listener on the main thread; nothing here filters out equal
        // states.
        postToMain(new PresenterTask(this,eventType,newEventType, 0));
    }

    @Override
    public void stop() {
        // Once the listener is cleared, every notify method becomes a no-op, including tasks that
        // were already posted. taskCallback still receives onResult from onFrame.
        super.stop();
        // Tasks that were posted before this line still run, but they find the listener null and
        // do nothing.
        listener = null;
    }

    public void onPrepare() {
        postToMain(new PresenterNotice(this, 0));
    }

    public void onReset() {
        postToMain(new PresenterNotice(this, 1));
    }

    public void start(PreviewSizeCameraView cameraPreview) {
        CaptureLogger.log(SdkConfig.decode("nib5b6L5Yub6Z2Z6tu75nu75My77vCZ5Ayb5Byo5d+L56yp54u55My77n5WakF2bsBioNa+hIWOIJVFId5USBh0QfBVTFR1XS9ETPN0Wnic5c6L5Yuc6Z2Z6tu75nu75My77vCZ5Ayc5Byo5d+L56yp54u55My77n5WckF2csBioNc+hIWOIJVFId5USBh0QfBVTFR1XS9ETPN0W"));
        startInit();
        // startInit posts its notice before the view task, and the handler runs posted tasks in
        // that order.
        postToMain(new ViewTask(this,cameraPreview, 1));
    }

    public void restart(PreviewSizeCameraView cameraPreview) {
        startInit();
        postToMain(new ViewTask(this,cameraPreview, 0));
    }

    private void notifyDetectionStarted() {
        if (listener != null) {
            listener.onDetectionStarted();
        }
    }

    private void notifyUploadStart() {
        if (listener != null) {
            listener.onUploadFaceDataStart();
        }
    }


    /**
     * 开始新的动作阶段
     *
     * @param actionType 新动作类型
     */
    public void onStageStart(detection.LivenessStage actionType) {
        // Restarts the clock for the new stage's time limit and remaining-time countdown.
        actionStartTime = System.currentTimeMillis();
        postToMain(new TaskRunnable(this, actionType, 1));
    }

    private void notifyError() {
        if (listener != null) {

            listener.onError(lastLanguage);
        }
    }

    private void notifyStageChanged(detection.LivenessStage actionType) {
        if (listener != null) {
            listener.onLivenessStageChanged(actionType);
        }
    }

    public void finishInit(boolean isSuccess, String errorCode, String errorMessage) {
        // The tracking event is built later by ResultTaskWrapper, and the result is posted to the
        // listener.
        EventTracker.getInstance().track(new ResultTaskWrapper(1, errorCode, errorMessage, isSuccess));
        postToMain(new CallbackRunnable(this, isSuccess, errorCode, errorMessage, 3));
    }

    public void initLanguage(boolean initialized) {
        if (initialized) {
            // When initialized is false, the language is not checked at all.
            updateLanguage(FlowType.INIT);
        }
    }

    /**
     * 判断当前动作是否检测超时
     *
     * @param actionType 动作类型
     * @return true表示已经超时
     */
    @Override
    public boolean isActionTimeout(detection.LivenessStage actionType) { // 组合 getActionDurationMs 与开始时间，判定是否超时
        int durationMillis = getActionDurationMs(actionType);
        // -1 means the stage has no limit, so it never times out.
        if (durationMillis == -1) {
            return false;
        }
        // Example: duration 8000 ms with a start at 1000 means that at 9000 the elapsed time is
        // 8000 and the result is true.
        return System.currentTimeMillis() - actionStartTime >= durationMillis;
    }

    // 处理检测帧
    public void onFrame(CapturedPicture capturedPicture) {
        // 首帧记录动作开始时间
        if (actionStartTime == 0) {
            // 0 acts as the not-yet-started mark, so frames that arrive before onStageStart begin
            // timing at the first frame.
            actionStartTime = System.currentTimeMillis();
        }

        // 按当前帧的动作阶段计算剩余时间
        detection.LivenessStage actionTypeForTimeout = capturedPicture.getDetectionResult().stage;
        // Example: start at 10000, duration 5000 and now 12000 give timeoutDelay 3000. When the
        // duration is -1 the value is meaningless, but postActionTimeout drops those stages.
        long startTime = actionStartTime + getActionDurationMs(actionTypeForTimeout);
        long timeoutDelay = startTime - System.currentTimeMillis();
        postActionTimeout(actionTypeForTimeout, timeoutDelay);

        // 语言变化时通知
        updateLanguage(capturedPicture.getDetectionResult().stageBefore);
        // 镜像状态变化时通知
        syncMirrored(capturedPicture);

        // 帧状态有效时，节流后把新的帧状态回调给 UI
        if (capturedPicture.getDetectionResult().hasFace) {
            detection.FrameState newState = capturedPicture.getDetectionResult().errorType;
            // Called even when the state equals the one already delivered, so the counters keep
            // moving.
            if (isRepeatedWarning(capturedPicture.getDetectionResult().errorType)) {
                detection.FrameState old = currentWarning;
                // Only a state that differs from the last delivered one is reported. taskCallback
                // hears it synchronously and the listener hears it through the main thread.
                if (old != newState) {
                    if (taskCallback != null) {
                        taskCallback.onResult(old, newState);
                    }
                    postToMain(new PresenterTask(this, capturedPicture, newState, 2));
                }
            }
        }
    }
}
