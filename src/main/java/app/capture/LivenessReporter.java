/*
 * Turns liveness capture callbacks into telemetry: the stage callbacks move the current flow
 * stage, onFrameResult tallies per-frame failures and face captures, and onStepStarted and
 * onEventReceived queue tasks on the shared EventTracker. Those tasks call back through the static
 * payload helpers, which build TrackEvent objects from the reporter's counters. buildEventPayload
 * reads the failure tallies, the face-capture count and eventCount, then resets all three, so each
 * event payload covers only the frames since the previous one. The error code set by
 * onStageChanged and the current stage feed the flow-finished payload.
 */
package app.capture;

import sdk.SdkConfig;

import android.content.Context;
import android.hardware.Camera;

import detection.DetectionFailure;
import detection.FrameState;
import tracking.TelemetrySession;
import tracking.EventProvider;
import util.ParamUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LivenessReporter extends ContextErrorHandler {
    /**
     * Steps started since the last event payload: onStepStarted raises it, the step and event
     * payload keys use it, and buildEventPayload sets it back to zero.
     */
    int eventCount;

    /**
     * Failure tallies per frame state, filled by onFrameResult for every state except OK and
     * FACECAPTURE, and emptied each time an event payload is built.
     */
    private final Map<FrameState, Integer> errorCounts = new HashMap<>();
    private final TelemetrySession tracker;
    /**
     * Frames reported as FACECAPTURE since the last event payload; buildEventPayload reads it and
     * then resets it.
     */
    private final AtomicInteger faceCaptureCount;
    /**
     * Latest flow stage; it stays null until the first setCurrentEvent call, so getStageName needs
     * a stage callback to have run first.
     */
    private ActionEvent currentEvent;
    /**
     * Lowercased failure name from onStageChanged; while it is null, getResultCode takes its code
     * from CaptureResult.
     */
    private String errorCode;

    public LivenessReporter(Context context, TelemetrySession callback) {
        super(context);
        this.tracker = callback;
        // The session gets the SDK version and the flow-started event is sent as soon as the
        // reporter is built.
        callback.record(SdkConfig.decode("==QZwlHdfN3cl5WZ2lGbxxQZwlHdfN3cl5WZ2lGc"), SdkConfig.getSdkVersion());
        trackEvent(TrackEvent.liveness_frontend_flow_started);
        this.faceCaptureCount = new AtomicInteger(0);
    }

    
    /**
     * Builds the summary for one finished step: it names the most frequent frame failure, adds the
     * face-capture count under a key derived from the frame index and eventCount, and adds the
     * time since the stage's first frame.
     */
    private tracking.TrackEvent buildEventPayload(StepRecord step) {
        FlowType type = step.flowType;
        String label = type.name().toLowerCase(Locale.ENGLISH) + SdkConfig.decode("=QWZlN2Y1N3XxQWZlN2Y1N3X");
        HashMap<String, Object> data = new HashMap<String, Object>();

        // 统计每种活体失败的个数，最终选择一个最大的。
        FrameState modeType = null;
        int maxValue = 0;
        Integer tempVal;
        // The strict greater-than keeps the first state the HashMap yields on a tie; with counts
        // A:3, B:5 and C:5 the result is B or C, depending on iteration order, and never A.
        for (FrameState key : this.errorCounts.keySet()) {
            tempVal = this.errorCounts.get(key);
            if (tempVal != null && tempVal > maxValue) {
                modeType = key;
                // 每种检测出现次数的最大值
                maxValue = tempVal;
            }
        }
        // Clearing here keeps a step's failures out of the next step's payload.
        this.errorCounts.clear();

        String modeLabel;
        if (modeType == null) {
            // 没有失败原因
            modeLabel = SdkConfig.decode("=8mTx8mT");
        } else {
            // 当前检测结果的失败原因
            modeLabel = modeType.name();
        }
        data.put(SdkConfig.decode("lR2bj9Vej5WZ1FXZyZ2X4FWblR2cj9Vej5WZ1FXZyZ2X4FWc"), modeLabel);

        String key = SdkConfig.decode("=MXZtlGdfV2ZuFGaj9FZlJXd0BXYj9VZjFmZxMXZtlGdfV2ZuFGcj9FZlJXd0BXYj9VZjFmZ");
        // The key goes through ParamUtils.buildParam twice, first with the frame index and then
        // with eventCount; the final key holds the face-capture count.
        String newKey = ParamUtils.buildParam(step.frameIndex, key, "zVWbpR3XkVmchVGbj9VZjFmZzVWcpR3XkVmchVGcj9VZjFmZ", data);
        newKey = ParamUtils.buildParam(this.eventCount, newKey, "zVWbpR3X39Gaz9FbslGdz9FZs9GazVWcpR3X39Gcz9FcslGdz9FZs9Gc", data);

        int count = faceCaptureCount.get();
        data.put(newKey, count);

        // The timestamp is the one stored by trackFirstTimeShown in onFrameResult under the same
        // stage-derived name, so a start of 1000 and a current time of 3500 give 2500; with no
        // timestamp, the cost is left out.
        Long start = EventTracker.getInstance().getFirstTimeEventTimestamp(type.name().toLowerCase(Locale.ENGLISH) + SdkConfig.decode("=QWZ0JXY0N3XxQWZ0JXY0N3X"), tracker);
        if (start != null) {
            long cost = System.currentTimeMillis() - start;
            data.put("cost_in_milli_seconds", (int) cost);
        }
        // Both counters restart here, so the next step counts from zero.
        faceCaptureCount.set(0);
        this.eventCount = 0;

        tracking.TrackEvent event = new tracking.TrackEvent();
        event.name = label;
        event.params = data;
        event.flush = false;
        return event;
    }

    /**
     * The static helpers below give other classes access to the private payload builders, either
     * from raw values or from a reporter reference.
     */
    public static tracking.TrackEvent buildAuthPayload(int duration, String resultCode, boolean success) {
        return buildAuthFinishedPayload(duration, success, resultCode);
    }

    public static tracking.TrackEvent buildUploadFinishedPayload(int durationMillis, String code, boolean success) {
        return buildUploadFaceDataPayload(success, code, durationMillis);
    }

    public static tracking.TrackEvent flowFinishedPayloadOf(LivenessReporter reporter) {
        return reporter.buildFlowFinishedPayload();
    }

    public static tracking.TrackEvent stepPayloadOf(LivenessReporter reporter, DetectionResult payload) {
        return reporter.buildStepPayload(payload);
    }

    public static tracking.TrackEvent eventPayloadOf(LivenessReporter reporter, StepRecord action) {
        return reporter.buildEventPayload(action);
    }

    /**
     * Reports the final result code together with the stage the flow reached; it calls
     * getStageName, so it needs a stage to have been set.
     */
    private tracking.TrackEvent buildFlowFinishedPayload() {
        String event = String.valueOf(TrackEvent.liveness_frontend_flow_finished);

        HashMap<String, Object> params = new HashMap<String, Object>();
        String code = this.getResultCode();
        params.put("code", code);
        String stage = this.getStageName();
        params.put("stage", stage);
        tracking.TrackEvent trackEvent = new tracking.TrackEvent();
        trackEvent.name = event;
        trackEvent.params =  params;
        trackEvent.flush = false;
        return trackEvent;
    }

    // 准备阶段
    public void onUserPreparing() {
        setCurrentEvent(ActionEvent.user_preparing);
    }

    // 开始一个具体的动作
    public void onStepStarted(DetectionResult payload) {
        // The count goes up before the task is queued, so the step payload built later already
        // includes this step in its key.
        ++this.eventCount;
        EventTracker.getInstance().track(new TaskWrapper(4, this, payload));
    }

    public void onDetectionDataBuilt() {
        setCurrentEvent(ActionEvent.build_detection_post_data);
    }

    public void onAuthStarted() {
        setCurrentEvent(ActionEvent.auth);
        trackEvent(TrackEvent.auth_started);
    }

    public void onIdle() {
    }

    /**
     * Success takes priority; without a stored error code, CaptureResult supplies the code
     * instead.
     */
    public String getResultCode() {
        // 成功
        if (CaptureResult.isSuccess()) {
            return "SUCCESS";
        }

        // 刚初始化
        String code = errorCode;
        if (code == null) {
            code = CaptureResult.getErrorCode();
            return code;
        }

        // Three specific stored codes are replaced by other strings; any other stored code is
        // returned unchanged.
        if (code.equals(SdkConfig.decode("S9kUSV0XLJ1TXRVRO9FSUVVQS9kUSV0XLJ1TXRVRO9FSUVVQ"))) {
            code = SdkConfig.decode("==gcvJncl91ay92d0VmbxxgcvJncl91cy92d0Vmc");
        } else if (errorCode.equals(SdkConfig.decode("==gUPJlUF9VRTJVQQ9FSUVVQxxgUPJlUF9VRTJVQQ9FSUVVQ"))) {

            code = SdkConfig.decode("==gcvJncl9lbvNnafV2cyFGcxxgcvJncl9lcvNncfV2cyFGc");
        } else if (errorCode.equals(SdkConfig.decode("EVETJFkRf5URQ90XBJVRNF0QEVETJFkRf5URQ90XBJVRNF0Q"))) {
            code = SdkConfig.decode("kVGbpFmZf5WZw92XhJXZtF2YkVGcpFmZf5WZw92XhJXZtF2Y");
        }

        return code;
    }

    // 活体上传数据
    public void onUploadFaceData() {
        setCurrentEvent(ActionEvent.upload_face_data);
        trackEvent(TrackEvent.upload_face_data_started);
    }

    public void onDetectionWorkerStarted() {
        // The detection start time is stored on the shared session as wall-clock milliseconds.
        this.tracker.detectionStartTime = System.currentTimeMillis();
        setCurrentEvent(ActionEvent.start_detection_worker);
    }
    public String getStageName() {
        return currentEvent.name();
    }

  

    public void onNativeInit() {
        setCurrentEvent(ActionEvent.native_init);
    }

    public void onCameraOpenStarted() {
        setCurrentEvent(ActionEvent.open_camera);
        trackEvent(TrackEvent.camera_open_started);
    }

    public void onEventReceived(StepRecord action) {
        this.trackMessage(new TaskWrapper(3, this, action));
    }

    @Override
    public void stop() {
        // Stopping queues a task on the tracker instead of reporting right away, so it runs in
        // order after the tasks already queued.
        this.trackMessage(new TaskSupplier(9, this));
    }

    public void trackFlowEvent(boolean success, String code, int duration) {
        // Sends the same TrackFlowEvent as onFlowEnded, but with 0 instead of 3 as the second
        // argument and without changing the current stage.
        EventTracker.getInstance().track
                (new TrackFlowEvent(duration, 0, code, success), this.tracker);
    }

    public void onFlowEnded(boolean success, String code, int duration) {
        setCurrentEvent(success ? ActionEvent.flow_end_succeed : ActionEvent.flow_end_failed);
        EventTracker.getInstance().track
                (new TrackFlowEvent(duration, 3, code, success), this.tracker);
    }

    /**
     * Only the enum name is sent, with no parameters.
     */
    private void trackEvent(TrackEvent event) {
        EventTracker.getInstance().track(event.name());
    }

    private static tracking.TrackEvent buildAuthFinishedPayload(int duration, boolean success, String resultCode) {
        String event = String.valueOf(TrackEvent.auth_finished);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cost_in_milli_seconds", duration);
        String code = success ? "SUCCESS" : resultCode;
        params.put("code", code);
        String label = SdkConfig.getLabel();
        params.put("label", label);
        String message = SdkConfig.getMessage();
        params.put("message", message);

        tracking.TrackEvent trackEvent = new tracking.TrackEvent();
        trackEvent.name = event;
        trackEvent.params =  params;
        // Auth finished and upload finished are the only payloads in this class with flush set to
        // true.
        trackEvent.flush = true;
        return trackEvent;
    }

    private static tracking.TrackEvent buildCameraOpenFinishedPayload(int duration, boolean success, Exception exception, Camera.Size size) {
        String event = String.valueOf(TrackEvent.camera_open_finished);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cost_in_milli_seconds", duration);
        // A failure without an exception is reported as UNKNOWN; otherwise the exception message
        // becomes the code.
        String code = success ? "SUCCESS" : ((exception == null) ? "UNKNOWN" : exception.getMessage());
        params.put("code", code);
        // With no preview size a fixed label is used; otherwise the label joins width and height,
        // for example 640 and 480.
        String label = (size == null) ? SdkConfig.decode("=ETLqETLxETLqETL") : (size.width + SdkConfig.decode("==gKxxgK") + size.height);
        params.put("label", label);

        tracking.TrackEvent trackEvent = new tracking.TrackEvent();
        trackEvent.name = event;
        trackEvent.params =  params;
        trackEvent.flush = false;
        return trackEvent;
    }

    private void trackMessage(EventProvider event) {
        EventTracker.getInstance().track(event);
    }

    private static tracking.TrackEvent buildNativeInitPayload(long code, String error, long costInMills) {
        String event = String.valueOf(TrackEvent.native_init_finished);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // A native status of 0 means success; any other value reports the error text that came
        // with it.
        String status = (code == 0) ? "SUCCESS" : error;
        params.put("code", status);
        params.put("model_param_version", SdkConfig.getModelParamVersion());
        params.put("model_version", SdkConfig.getModelVersion());
        params.put("cost_in_milli_seconds", (int) costInMills);

        tracking.TrackEvent trackEvent = new tracking.TrackEvent();
        trackEvent.name = event;
        trackEvent.params =  params;
        trackEvent.flush = false;
        return trackEvent;
    }

    private tracking.TrackEvent buildStepPayload(DetectionResult detectionResult) {
        // The event name comes from the stage the frame was taken in, lowercased, plus a fixed
        // suffix.
        String label = detectionResult.stageBefore.name().toLowerCase(Locale.ENGLISH) + SdkConfig.decode("yFWZsN2XldWYtl2XyFWZsN2XldWYtl2X");

        HashMap<String, Object> data = new HashMap<String, Object>();
        String key = SdkConfig.decode("=MXZtlGdxMXZtlGd");
        String newKey = ParamUtils.buildParam(this.eventCount, key, "==gcxxgc", data);
        data.put(newKey, detectionResult.rawJson);

        tracking.TrackEvent event = new tracking.TrackEvent();
        event.name = label;
        event.params =  data;
        event.flush = false;
        return event;
    }

    private static tracking.TrackEvent buildUploadFaceDataPayload(boolean success, String resultCode, int duration) {
        String event = String.valueOf(TrackEvent.upload_face_data_finished);

        HashMap<String, Object> params = new HashMap<String, Object>();
        String code = success ? "SUCCESS" : resultCode;
        params.put("code", code);
        params.put("cost_in_milli_seconds", duration);

        tracking.TrackEvent trackEvent = new tracking.TrackEvent();
        trackEvent.name = event;
        trackEvent.params =  params;
        trackEvent.flush = true;
        return trackEvent;
    }
    
    public void onCameraOpened(Camera.Size size, boolean success, int duration, Exception error) {
        // The lambda captures the arguments, so the payload is built whenever the tracker runs it;
        // handleError is called only when an exception was passed.
        this.trackMessage(() -> buildCameraOpenFinishedPayload(duration, success, error, size));

        // 失败提示原因
        if (error != null) {
            this.handleError(error);
        }
    }

    public void onNearFaceCalibrate(FlowType flowType) {
        // 自动调节近距离
        if (flowType == FlowType.NEAR_FACE_CALIBRATE) {
            trackEvent(TrackEvent.near_ellipse_config_changed);
        }
    }

    public void onFrameResult(CapturedPicture picture) {
        // 获取最底层获取具体的数据信息
        DetectionResult snapshot = picture.getDetectionResult();

        // 收集检测到的错误
        FrameState frameState = snapshot.errorType;
        // Successful frames are not tallied, so buildEventPayload only ever picks a failure state.
        if (frameState != FrameState.FACECAPTURE && frameState != FrameState.OK) {
            Integer value = this.errorCounts.get(frameState);
            if (value == null) {
                value = 0;
            }
            // 增加当前检测错误次数
            this.errorCounts.put(frameState, ++value);
        }

        // 当前的检测步骤
        FlowType flowType = snapshot.stageBefore;
        // The first frame of each stage stores a timestamp under this name; buildEventPayload uses
        // it to work out the stage cost.
        EventTracker.getInstance().trackFirstTimeShown(flowType.name().toLowerCase(Locale.ENGLISH) + SdkConfig.decode("=QWZ0JXY0N3XxQWZ0JXY0N3X"), tracker);
        ActionEvent event = null;
        // Stages not listed here leave the current stage as it was.
        switch (flowType) {
            case NEAR_FACE_CAPTURE:
                event = ActionEvent.near_capture;
                break;
            case NEAR_FACE_CALIBRATE:
                event = ActionEvent.near_celebration;
                break;
            case SILENT_FACE_CAPTURE:
                event = ActionEvent.silent_capture;
                break;
            case SILENT_FACE_CALIBRATE:
                event = ActionEvent.silent_celebration;
                break;
            case DISTANT_FACE_CAPTURE:
                event = ActionEvent.distant_capture;
                break;
            case DISTANT_FACE_CALIBRATE:
                event = ActionEvent.distant_celebration;
                break;
            case MOTION_DETECTION_EYE_BLINK:
                event = ActionEvent.motion_blink;
                break;
            case MOTION_DETECTION_MOUTH_OPEN:
                event = ActionEvent.motion_mouth;
                break;
            case MOTION_DETECTION_POS_YAW:
                event = ActionEvent.motion_pos_yaw;
                break;
        }

        if (event != null) {
            setCurrentEvent(event);
        }
    }

    public void onStageChanged(DetectionFailure feedback) {
        // The stored code is lowercased, and getResultCode compares it against its three special
        // codes.
        setErrorCode(feedback.name().toLowerCase(Locale.ENGLISH));
    }

    public void onNativeInitFinished(long code, long costInMills, String msg) {
        // Five session attributes are recorded before the native-init payload is queued.
        tracker.record(SdkConfig.decode("l1WYu91dvxmZl1WYu91dvxmZ"), SdkConfig.getLivenessFlowName());
        tracker.record(SdkConfig.decode("==QZwlHdfN3cl5WZ2lGbxxQZwlHdfN3cl5WZ2lGc"), SdkConfig.getSdkVersion());
        tracker.record(SdkConfig.decode("==AblZXZs9FdjVHZvJHcxxAclZXZs9FdjVHZvJHc"), SdkConfig.getProductLevel());
        tracker.record(SdkConfig.decode("sVmdlx2Xu9Wa0NWZ0VGZsVmdlx2Xu9Wc0NWZ0VGZ"), SdkConfig.getDetectionLevel());
        tracker.record(SdkConfig.decode("=wWZ2VGbf52bpR3Ylpmbp9Va05WYxwWZ2VGcf52cpR3Ylpmcp9Vc05WY"), SdkConfig.getAntiInjectionLevel());

        trackMessage(() -> buildNativeInitPayload(code, msg, costInMills));
    }

    public void onStatusChanged(FrameState status) {
        // 人脸符合检测条件
        if (status == FrameState.FACECAPTURE) {
            // Only FACECAPTURE frames count; buildEventPayload reads the count and resets it.
            faceCaptureCount.incrementAndGet();
        }
    }

    public void onUploadFinished() {}

    public void onUploadCanceled() {}

    public void onUploadRetry() {}

    public void setErrorCode(String code) {
        this.errorCode = code;
    }

    public void setCurrentEvent(ActionEvent event) {
        // Setting the same stage again changes nothing.
        if (event == this.currentEvent) {
            return;
        }
        this.currentEvent = event;
    }
  
}
