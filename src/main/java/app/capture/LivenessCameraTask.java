/*
 * Records the liveness camera preview into a video file and reports each stage of the recording as
 * a tracking event. processPreviewFrame works out the frame rotation, configures the shared
 * recorder, starts recording into the app files directory and passes the parameters to the
 * callback. submitFrameData then feeds timestamped frames while the recorder is recording.
 * finishCapture, also reached through stop, stops the recorder and hands its stats to the
 * callback, and the finished flag, reset on each start, keeps a repeat call from stopping or
 * reporting twice. Events are built later through supplier objects that call the static result
 * methods here.
 */
package app.capture;

import video.VideoFrame;

import sdk.SdkConfig;

import android.content.Context;
import android.hardware.Camera;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import app.telemetry.EventMonitor;

/**
 * 照相机录制任务类.
 */
public class LivenessCameraTask extends ContextErrorHandler {

    /**
     * Package-private; canUploadVideo on it gates both starting and finishing, and isRecording
     * gates frame submission.
     */
    final VideoRecorder recorder = new VideoRecorder(); // 录制器实例

    private final RecordingListener callback; // 回调器实例
    /**
     * Written without the lock in processPreviewFrame, but read and set under the lock in
     * finishCapture; volatile makes the reset visible across threads.
     */
    private volatile boolean finished; // 录制是否已结束

    public LivenessCameraTask(Context context, RecordingListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void stop() {
        super.stop();
        finishCapture();
    }

    public void processPreviewFrame(Camera.Size previewSize, boolean isFrontCamera, int currentDegree) {
        // The status event is tracked before the canUploadVideo check, so it is recorded even when
        // recording is disabled.
        EventTracker.getInstance().track(new TaskSupplier(6, this));
        if (!recorder.canUploadVideo()) {
            return;
        }

        try {
            // Cleared before recording starts so that the next finishCapture is not skipped as a
            // repeat.
            finished = false;

            // 计算图片预览旋转角度
            int previewRotation;
            if (isFrontCamera) {
                previewRotation = 360 - currentDegree; // 前置回正计算出旋转角度
            } else {
                previewRotation = 180 - currentDegree; // 后置回正计算出旋转角度
            }
            // The raw angle is 360 minus the degree for the front camera and 180 minus the degree
            // for the back camera, then wrapped into 0 to 359. For example, a back camera at 270
            // gives -90, which becomes 270 after adding 360, and a front camera at 0 gives 360,
            // which becomes 0.
            if (previewRotation < 0) {
                previewRotation += 360;
            }
            if (previewRotation == 360) {
                previewRotation = 0;
            }

            // 设置录制参数
            recorder.setFrameSize(previewSize.width, previewSize.height, previewRotation);

            // 开始录制情况
            final boolean success =
                    recorder.startRecording(context.getFilesDir() + File.separator
                            + SdkConfig.decode("==wXzNXZuVmdpx2XpFWYxxwXzNXZuVmdpx2XpFWY") + System.currentTimeMillis()
                            + SdkConfig.decode("==ANw1mLxxANw1mL")
                    );

            // These recording parameters go both to the callback and into the start event; their
            // keys are decoded at runtime.
            final JSONObject info = new JSONObject();
            info.put(SdkConfig.decode("=gGdkl2dxgGdkl2d"), previewSize.width);
            info.put(SdkConfig.decode("0h2ZpVGa0h2ZpVGc"), previewSize.height);
            info.put(SdkConfig.decode("=42bpRXY09mcx42cpRXY09mc"), previewRotation);
            info.put(SdkConfig.decode("=QXYtJ3bGJ3bs92YxQXYtJ3cGJ3cs92Y"), recorder.getColorFormat());
            info.put(SdkConfig.decode("zRmbvNWZT9WZklmVkJ3bjVmU4FWbzRmcvNWZT9WZklmVkJ3cjVmU4FWc"), recorder.getMaxDurationSeconds());

            // The callback learns the outcome even when startRecording returned false; only an
            // exception skips it.
            callback.onRecordingStarted(success, info);

            // 事件 录制开始结果
            EventTracker.getInstance().track(new LazyEventBuilder(success, info));
        } catch (Exception ex) {
            // 事件 照相机任务 开始录制异常
            EventTracker.getInstance().track(new TaskSupplier(7, ex));
            // The start error is tracked as kind 7 before the inherited handler runs; finished
            // stays false and the callback is not told of a start.
            handleError(ex);
        }
    }

    /**
     * 完成录制.
     */
    public synchronized void finishCapture() {
        // With recording disabled there is nothing to stop, so neither the event nor the callback
        // fires.
        if (!recorder.canUploadVideo()) {
            return;
        }
        // A repeat call, such as stop after an earlier finish, returns here, so each start is
        // stopped and reported at most once.
        if (finished) {
            return;
        }

        finished = true;

        boolean success = true;

        // A failed stop only flips success to false; stats are still read, the stop event tracked
        // and the callback notified.
        try {
            recorder.stopRecording();
        } catch (Exception ex) {
            handleError(ex);
            success = false;
        }

        final JSONObject result = recorder.getStats();

        // 事件 录制结束
        EventTracker.getInstance().track(new LazyEventBuilder(result, success));
        callback.onRecordingFinished(result);
    }

    /**
     * These static entry points let the supplier objects build events on demand; each forwards to
     * the matching private builder, and startResult swaps its arguments into (success, info)
     * order.
     */
    public static tracking.TrackEvent startResult(JSONObject info, boolean success) {
        return buildStartResult(success, info);
    }

    public static tracking.TrackEvent errorResult(Exception ex) {
        return buildErrorResult(ex);
    }

    public static tracking.TrackEvent statusResult(LivenessCameraTask task) {
        return task.buildStatusResult();
    }

    public static tracking.TrackEvent stopResult(JSONObject info, boolean success) {
        return buildStopResult(info, success);
    }

    /**
     * 录制开关状态事件.
     */
    private tracking.TrackEvent buildStatusResult() {
        // The label reflects whether video upload is enabled at the time buildEvent runs, not at
        // the time the supplier was queued.
        String name = String.valueOf(SdkConfig.decode("==wcnlmZu92YfJXZkJ3bjVmcf9WZklmdxxwcnlmZu92YfJXZkJ3cjVmcf9WZklmd"));
        HashMap params = new HashMap<>();
        params.put("label",
                SdkConfig.decode(recorder.canUploadVideo()
                        ? "==AZl5WZw92XoNGdpd3cfJXZkJ3bjVmcf9WZklmdxxAZl5WZw92XoNGdpd3cfJXZkJ3cjVmcf9WZklmd"
                        : "==AZlN3bsN2XoNGdpd3cfJXZkJ3bjVmcf9WZklmdxxAZlN3csN2XoNGdpd3cfJXZkJ3cjVmcf9WZklmd"));
        tracking.TrackEvent event = new tracking.TrackEvent();
        event.name = name;
        event.params = params;
        // flush is false in all four camera events built here.
        event.flush = false;
        return event;
    }

    /**
     * 开始录制结果事件.
     */
    private static tracking.TrackEvent buildStartResult(boolean success, JSONObject info) {
        String name = String.valueOf(SdkConfig.decode("=8mZul2X0xWdzVmcfRnchR3cfJXZkJ3bjVmcf9WZklmdx8mZul2X0xWdzVmcfRnchR3cfJXZkJ3cjVmcf9WZklmd"));
        HashMap params = new HashMap<>();
        params.put("label",
                SdkConfig.decode(success
                        ? "==AZlV2YjV3cfRnchR3cfJXZkJ3bjVmcf9WZklmdxxAZlV2YjV3cfRnchR3cfJXZkJ3cjVmcf9WZklmd"
                        : "kVGbpFmZfRnchR3cfJXZkJ3bjVmcf9WZklmdkVGcpFmZfRnchR3cfJXZkJ3cjVmcf9WZklmd"));
        // String.valueOf turns a null info into the text null instead of throwing.
        params.put("message", String.valueOf(info));
        tracking.TrackEvent event = new tracking.TrackEvent();
        event.name = name;
        event.params = params;
        event.flush = false;
        return event;
    }

    /**
     * 开始录制异常事件.
     */
    private static tracking.TrackEvent buildErrorResult(Exception ex) {
        // Uses the same event name as the start result; only the label and the stack-trace message
        // differ.
        String name = String.valueOf(SdkConfig.decode("=8mZul2X0xWdzVmcfRnchR3cfJXZkJ3bjVmcf9WZklmdx8mZul2X0xWdzVmcfRnchR3cfJXZkJ3cjVmcf9WZklmd"));
        HashMap params = new HashMap<>();
        params.put("label",
                SdkConfig.decode("=I3byJXZfRnchR3cfJXZkJ3bjVmcf9WZklmdxI3cyJXZfRnchR3cfJXZkJ3cjVmcf9WZklmd"));
        params.put("message", EventMonitor.getStack(ex));
        tracking.TrackEvent event = new tracking.TrackEvent();
        event.name = name;
        event.params = params;
        event.flush = false;
        return event;
    }

    /**
     * 结束录制结果事件.
     */
    private static tracking.TrackEvent buildStopResult(JSONObject info, boolean success) {
        String name = String.valueOf(SdkConfig.decode("==AZlBHcvR3cfJXZkJ3bjVmcf9WZklmdxxAZlBHcvR3cfJXZkJ3cjVmcf9WZklmd"));
        HashMap params = new HashMap<>();
        params.put("message", String.valueOf(info));
        // The label is chosen by whether stopRecording threw in finishCapture.
        params.put("label",
                SdkConfig.decode(success
                        ? "kVWZjNWdz9FZlBHcvR3cfJXZkJ3bjVmcf9WZklmdkVWZjNWdz9FZlBHcvR3cfJXZkJ3cjVmcf9WZklmd"
                        : "=QWZslWYm9FZlBHcvR3cfJXZkJ3bjVmcf9WZklmdxQWZslWYm9FZlBHcvR3cfJXZkJ3cjVmcf9WZklmd"));
        tracking.TrackEvent event = new tracking.TrackEvent();
        event.name = name;
        event.params = params;
        event.flush = false;
        return event;
    }

    public void submitFrameData(byte[] data) {
        // Frames that arrive while the recorder is not recording are dropped; each kept frame is
        // stamped with the wall-clock time it arrived.
        if (recorder.isRecording()) {
            final VideoFrame frame = new VideoFrame(System.currentTimeMillis(), data);
            recorder.addFrame(frame);
        }
    }
}
