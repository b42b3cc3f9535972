/*
 * Runs a worker thread that pulls frames from a FrameSource, runs SdkConfig.detectFrame on each
 * one and reports the outcome to a LivenessCallback. startWorker creates the loop only when none
 * exists, and stopWorker clears running and joins the thread. The volatile running and detecting
 * flags are shared between the loop, onError and the static accessors. While detecting is false,
 * each result drives stage and state callbacks and failure and timeout checks. Once the session
 * reports liveness complete, detecting turns true and frames go to onFrameProcessed until the
 * session reports a face. After the loop exits, onDetectionFailed is called.
 */
package app.capture;

import sdk.SdkConfig;

import android.content.Context;

import java.util.HashMap;

import events.TimedTaskSupplier;

import detection.DetectionFailure;
import detection.LivenessStage;

import tracking.TrackEvent;

/**
 * 活体检测流程管理，在工作线程中逐帧处理检测结果
 */
public class LivenessDetector extends ContextErrorHandler {
    private final LivenessCallback session;
    /**
     * Volatile so a false written by stopWorker or onError on another thread is seen by the loop's
     * next check.
     */
    private volatile boolean running;
    /**
     * False during the action phase; set true once the session reports every liveness action
     * complete, which switches the loop to the second branch.
     */
    private volatile boolean detecting;
    /**
     * Non-null means a loop was started and not yet released, and startWorker does nothing while
     * it is set.
     */
    DetectionLoop worker;               // 工作线程
    private FrameSource frameSource;
    private ActionTimeoutChecker timeoutChecker;

    public LivenessDetector(Context context, LivenessCallback livenessCallback) {
        super(context);
        this.session = livenessCallback;
    }



    /**
     * 初始化，并且开始人脸检测流程
     */
    public void startWorker() {
        // This guard makes a repeated start a no-op until stopWorker clears the reference.
        if (worker == null) {
            try {
                // Set before start so the loop's first check of running passes.
                running = true;
                worker = new DetectionLoop();
                worker.start();
                session.onTimeout();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }
 /**
     * 释放资源，停止线程
     */
    public void stopWorker() {
        try {
            if (worker != null) {
                // If the loop already cleared running, skip the join and just drop the reference
                // so startWorker can run again.
                if (running) {
                    // Clearing the flag first lets the loop leave its while check; join then
                    // blocks until run returns, including its final onDetectionFailed call.
                    running = false;
                    worker.join();
                }
                worker = null;
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }

 /**
     * 当前流程是否正在检测
     *
     * @return true为正在检测
     */
    public boolean isRunning() {
        return running;
    }

    @Override
    public void stop() {
        try {
            // Taken before stopWorker so the timed event includes the time spent joining the
            // worker.
            long tagTime = System.currentTimeMillis();
            EventTracker.getInstance().track(new TaskSupplier(8, this));
            stopWorker();
            // Records the time after the join has finished.
            SdkConfig.recordStartTime(System.currentTimeMillis());
            EventTracker.getInstance().track(new TimedTaskSupplier(tagTime, 3));
        } catch (Throwable e) {
            handleError(e);
        }
        // Runs even when stopWorker or tracking failed, because the catch above does not rethrow.
        super.stop();
    }

    public class DetectionLoop extends Thread {
        public DetectionLoop() {
            super(SdkConfig.decode("yV2ay92dfN3cl5WZ2lGbyV2cy92dfN3cl5WZ2lGc"));
        }

        /** 
         * 构建检测结果的上报事件
         *
         * @param detectionResult 状态码结果
         */
        private static TrackEvent buildStateResult(DetectionResult detectionResult) {
            // The event carries the raw FrameState, which may be null, under "code" and the mapped
            // DetectionFailure under "label".
            String stateName = String.valueOf(SdkConfig.decode("=QWZ2lWZjVmcfVGZvN2XkVGbpFmZfxWZk9WbxQWZ2lWZjVmcfVGZvN2XkVGcpFmZfxWZk9Wc"));
            HashMap<String, Object> stateParams = new HashMap<>();
            stateParams.put("code", detectionResult.errorType);
            stateParams.put("label", detectionResult.getErrorType());
            TrackEvent resultEvent = new TrackEvent();
            resultEvent.name = stateName;
            resultEvent.params = stateParams;
            // Built with flush false, like the other event builders here.
            resultEvent.flush = false;
            return resultEvent;
        }

        public static TrackEvent stateResult(DetectionResult result) {
            return buildStateResult(result);
        }

        
        @Override
        public void run() {
            // INIT is reported once, before any frame is read.
            session.onLivenessStageChanged(LivenessStage.INIT);
            // Each pass re-reads running, so onError or stopWorker ends the loop after the
            // current pass.
            while (running) {
                try {
                    CapturedPicture frame;
                    // Checked before fetching a frame, so in the detecting phase a face reported
                    // by the session ends the loop even without a new frame.
                    if (detecting && session.isFaceDetected()) {
                        CaptureLogger.log(SdkConfig.decode("=cKulvpvkDCTB5USGBiotaOnBWOj8++nda+k7euhbm+hHmeq4ausJiOpuiurhe+ioe+v6e+i1aOgjaOId5USBh0QfBVTFR1XS9ETPN0WxcKulvpvkDCTB5USGBiotcOnBWOj8++ndc+k7euhcm+hHmeq4cusJiOpuiurhe+ioe+v6e+i1cOgjcOId5USBh0QfBVTFR1XS9ETPN0W"));
                        detecting = false;
                        running = false;
                        session.onDetectionStart();
                        break;
                    }
                    // With no frame source this spins without waiting until one is set or running is
                    // cleared.
                    if (frameSource == null) continue;
                    frame = frameSource.nextFrame();
                    // A null frame is reported to the session and the loop polls again.
                    if (frame == null) {
                        session.onDetectionPassed();
                        continue;
                    }
                    long timeInMillis = System.currentTimeMillis();
                    // The detection result is computed from this frame's pixels and size and stamped
                    // with the current time.
                    frame.setDetectionResult(SdkConfig.detectFrame(frame.rgbPixels, frame.width, frame.height), timeInMillis);
                    // In the detecting phase the frame is only handed over; stage, state and
                    // failure handling happen only in the action phase.
                    if (detecting) {
                        session.onFrameProcessed(frame);
                    } else {
                        session.onFrameAvailable(frame);
                        DetectionResult result = frame.getDetectionResult();
                        LivenessStage currentStage = result.stage;
                        // 检测阶段变化时回调
                        if (currentStage != result.nextStage) {
                            session.onLivenessStageChanged(result.nextStage);
                        }
                        // 状态码改变时回调
                        if (result.stageBefore != result.stageAfter) {
                            session.onStateChanged(result.stageBefore, result.stageAfter);
                        }
                        // needsRetry false keeps the action phase going, unless the result is
                        // finished or has timed out.
                        if (!result.needsRetry) {
                            // 检测失败，停止检测流程
                            if (result.isFinished) {
                                running = false;
                                EventTracker.getInstance().track(new SingleTaskWrapper(result, 0));
                                reportError(LivenessDetector.this, frame.getDetectionResult().stage, result.getErrorType());
                                break;
                            }
                            if (result.shouldUpload) {
                                session.onError(result);
                            }
                            // 超时时间检测
                            if (timeoutChecker != null && timeoutChecker.isActionTimeout(currentStage)) {
                                reportError(LivenessDetector.this, currentStage, DetectionFailure.TIMEOUT);
                            }
                            continue;
                        }
                        // 判断当前是否全部活体检测动作完成
                        if (session.isLivenessComplete()) {
                            CaptureLogger.log(SdkConfig.decode("=8IvlHKqmfKulvpvkj5upnZnpDCTB5USGBSpFW+m/i+ioe+v6e+i1aOgjaOId5USBh0QfBVTFR1XS9ETPN0Wx8IvlHKqmfKulvpvkj5upnZnpDCTB5USGBSpFW+m/i+ioe+v6e+i1cOgjcOId5USBh0QfBVTFR1XS9ETPN0W"));
                            detecting = true;
                            continue;
                        }
                        // Reached when needsRetry is true and the actions are not yet complete;
                        // the loop ends and the session is told detection starts.
                        running = false;
                        session.onDetectionStart();
                        break;
                    }
                } catch (Throwable e) {
                    // A Throwable from any step is handed to handleError, and the loop carries on
                    // while running is still true.
                    handleError(e);
                }
            }
            // 调用流程终止
            session.onDetectionFailed();
        }
    }

    /**
     * Reports the stage and failure, stores the failure as the global error code, then clears
     * running.
     */
    private void onError(LivenessStage stage, DetectionFailure error) {
        session.onStageResult(stage, error);
        CaptureResult.setErrorCode(error);
        // Only stops the loop; the worker reference stays set until stopWorker runs.
        running = false;
    }

    
    /**
     * Can be set after startWorker, because the loop polls until a source is present.
     */
    public void setFrameSource(FrameSource frameSource) {
        this.frameSource = frameSource;
    }

    public void setTimeoutChecker(ActionTimeoutChecker timeoutChecker) {
        this.timeoutChecker = timeoutChecker;
    }

    private TrackEvent buildLabelResult() {
        String labelName = String.valueOf(SdkConfig.decode("=QWZ0JXY0N3XlNXYlxWZy9VZsVHZv12Xu9Wa0NWZ0VGZfxWZk9WbxQWZ0JXY0N3XlNXYlxWZy9VZsVHZv12Xu9Wc0NWZ0VGZfxWZk9Wc"));
        HashMap<String, Object> labelParams = new HashMap<>();
        // The label depends on running at the moment the event is built.
        labelParams.put("label", SdkConfig.decode(running ? "=cmbptmcvd3XkFWZyhGdxcmcptmcvd3XkFWZyhGd" : "n5WarJ3b39Fdv52XkFWZyhGdn5WcrJ3c39Fdv52XkFWZyhGd"));
        TrackEvent labelEvent = new TrackEvent();
        labelEvent.name = labelName;
        labelEvent.params = labelParams;
        labelEvent.flush = false;
        return labelEvent;
    }

    public static TrackEvent timingResult(long startTime) {
        return buildTimingResult(startTime);
    }

    public static TrackEvent labelResult(LivenessDetector detector) {
        return detector.buildLabelResult();
    }

    public static ActionTimeoutChecker getTimeoutChecker(LivenessDetector detector) {
        return detector.timeoutChecker;
    }

    /**
     * Writes the flag and echoes the value back.
     */
    public static boolean setRunning(LivenessDetector detector, boolean value) {
        detector.running = value;
        return value;
    }

    /**
     * Static entry point to the private onError, used by the loop for both finished and timeout
     * failures.
     */
    public static void reportError(LivenessDetector detector, LivenessStage stage, DetectionFailure error) {
        detector.onError(stage, error);
    }

    public static LivenessCallback getSession(LivenessDetector detector) {
        return detector.session;
    }

    public static FrameSource getFrameSource(LivenessDetector detector) {
        return detector.frameSource;
    }

    public static boolean setDetecting(LivenessDetector detector, boolean value) {
        detector.detecting = value;
        return value;
    }

    public static boolean isRunning(LivenessDetector detector) {
        return detector.running;
    }

    public static boolean isDetecting(LivenessDetector detector) {
        return detector.detecting;
    }

    private static TrackEvent buildTimingResult(long startTime) {
        String eventName = String.valueOf(SdkConfig.decode("kVGazlmbpZ2XlNXYlxWZy9VZsVHZv12Xu9Wa0NWZ0VGZfxWZk9WbkVGczlmcpZ2XlNXYlxWZy9VZsVHZv12Xu9Wc0NWZ0VGZfxWZk9Wc"));
        HashMap<String, Object> timingParams = new HashMap<>();
        // Elapsed milliseconds since startTime, cast to int, so a start 1500 ms ago gives 1500;
        // gaps beyond 2^31 ms (about 24.8 days) overflow the int.
        timingParams.put("cost_in_milli_seconds", (int) (System.currentTimeMillis() - startTime));
        TrackEvent timingEvent = new TrackEvent();
        timingEvent.name = eventName;
        timingEvent.params = timingParams;
        timingEvent.flush = false;
        return timingEvent;
    }
}
