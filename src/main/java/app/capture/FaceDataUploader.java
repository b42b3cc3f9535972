/*
 * Tracks the best-scoring captured frame of each flow stage and, when a stage reports motion,
 * encodes that frame and saves it through SdkConfig, reporting a StepRecord to the FaceCallback.
 * During the positive-yaw stage it also keeps the lowest and highest scoring frames and saves both
 * at the end of that stage. Detection uploads are queued on a single-thread executor. Each one may
 * wait for a back-camera image, then builds the post data, sends it and hands the result to the
 * callback. Telemetry events are built lazily by suppliers passed to EventTracker, and the static
 * access methods expose the private builders and tasks to the task classes.
 */
package app.capture;

import dorsavan.BitmapUtils;
import sdk.SdkConfig;
import app.views.PreviewSizeCameraView;
import app.views.TaskFactory;
import http.HttpResult;
import tracking.TelemetrySession;
import tracking.TrackEvent;
import util.ParamUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Collects the best-scoring frame for each flow stage, stores the chosen images through SdkConfig
 * and runs the detection upload on one background executor. Once stop() is called, no further
 * detection is submitted and a queued one returns early.
 */
public class FaceDataUploader extends ContextErrorHandler {
    /**
     * Starting minimum for the yaw search, so that any score below 1.0 becomes the first minimum.
     */
    private static final float FULL_YAW = 1.0f;
    /**
     * Prepended to every CaptureLogger.report message in this class.
     */
    private static final String errorPrefix = SdkConfig.decode("g0FtkW+hRa+sPWup3W+Wg0FtkW+hRc+sPWup3W+W");
    /**
     * Prepended to every CaptureLogger.log and success or failure message in this class.
     */
    private static final String logPrefix = SdkConfig.decode("==AId5USBh0QfBVTFR1XS9ETPN0WxxAId5USBh0QfBVTFR1XS9ETPN0W");
    /**
     * Starting maximum for the yaw search. recordFrame also passes it as the "previous score" when
     * a stage has no earlier frame.
     */
    private static final float NO_YAW = -1.0f;
    private final Activity activity;
    private final FaceCallback callback;
    /**
     * The session given to the constructor. startDetection sends each request with a copy of it,
     * and getCallbackHandle exposes the original.
     */
    private final TelemetrySession callbackHandle;
    private final PreviewSizeCameraView previewView;

    /**
     * Counts how many times the current stage's best frame has been replaced. recordFrame sets it
     * to 0 on a stage's first frame, and it is zeroed again when the stage ends and in resetState.
     */
    private int frameIndex = 0;
    /**
     * Set to true only by trySaveNearFace. No method in this class clears it, so it stays true for
     * the life of the instance.
     */
    private boolean nearDone;
    /**
     * Set to true only by trySaveFarFace and, like nearDone, never cleared here. Both flags are
     * logged with each detection and reported by buildStateResult.
     */
    private boolean distantDone;
    /**
     * The highest-scoring frame of the stage in progress, chosen by recordFrame. It is null
     * between stages.
     */
    private CapturedPicture currentFace = null;
    private CapturedPicture minYawFace = null;
    private CapturedPicture maxYawFace = null;
    private float minYaw = FULL_YAW;
    private float maxYaw = NO_YAW;
    /**
     * Number of times a new yaw minimum was found in the current yaw stage. Together with
     * maxYawCount it becomes the step's frameIndex when that stage ends.
     */
    private int minYawCount = 0;
    private int maxYawCount = 0;
    /**
     * Set once the first preview image is saved. No method in this class sets it back to false.
     */
    private boolean imageSaved = false;
    /**
     * Read by the executor thread and the polling loop while other threads set it, so it must stay
     * volatile.
     */
    private volatile boolean stopped;
    /**
     * True from onUploadStart until just before onDetectionResult, and read by other threads
     * through isProcessing.
     */
    private volatile boolean processing;
    /**
     * A single thread keeps uploads serial, so a second submitDetection waits until the first one
     * has finished.
     */
    ExecutorService executor;
    /**
     * True only while waitForBackImage is polling, and read through isWaitingBackImage.
     */
    private volatile boolean waitingBackImage;

    /**
     * Each builder returns a new event with flush false. A null byte array counts as 0 bytes.
     */
    private static TrackEvent buildStageBytesResult(String label, byte[] bytes) {
        // Produces the same kind of event as the other byte builders, but under its own event
        // name.
        String name = String.valueOf(SdkConfig.decode("==AZlZXYz9VZnFWbp9Fdvh2cuVWZyN2cxxAZlZXYz9VZnFWcp9Fdvh2cuVWZyN2c"));
        HashMap map = new HashMap();
        map.put("label", label);
        map.put("byte_count", bytes == null ? 0L : (long) bytes.length);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * The base handler receives the application context, while the activity itself is kept for
     * posting to the UI thread and for reading its window in takeScreenshot.
     */
    public FaceDataUploader(Activity activity, PreviewSizeCameraView previewSizeCameraView, TelemetrySession telemetrySession, FaceCallback faceCallback) {
        super(activity.getApplicationContext());
        this.callbackHandle = telemetrySession;
        this.callback = faceCallback;
        this.previewView = previewSizeCameraView;
        this.activity = activity;
        // One executor per instance. After stop() shuts it down, submitDetection returns early,
        // and the instance cannot upload again.
        this.executor = Executors.newSingleThreadExecutor();
    }


    /**
     * Saves the lowest-yaw and highest-yaw frames of the finished yaw stage, both encoded as NEAR
     * and stamped with their own capture times. If either frame is absent, only a log line is
     * written for it.
     */
    private void sendYawFrames() {
        // Reads the field into a local so that the null check and the encoding use the same
        // reference.
        CapturedPicture minFace = this.minYawFace;
        if (minFace != null) {
            // The min-yaw frame is saved without scaled or extra images, under its own label and
            // with its own capture time.
            persistImageWithTimes(minFace.encodeByType(ImageType.NEAR), null, null, getCaptureTime(this.minYawFace), SdkConfig.decode("=QlRFx0XXFUWxQlRFx0XXFUW"));
        } else {
            CaptureLogger.report(errorPrefix + SdkConfig.decode("nib5z2L5Ayp5wiY5GuZ6HeY6qyp5+uZ50Sa5HGp5meb5nic5z2L5Ayp5wiY5GuZ6HeY6qyp5+uZ50Sc5HGp5mec5"));
        }
        CapturedPicture maxFace = this.maxYawFace;
        if (maxFace != null) {
            persistImageWithTimes(maxFace.encodeByType(ImageType.NEAR), null, null, getCaptureTime(this.maxYawFace), SdkConfig.decode("Uh0RJJ1XXFUWUh0RJJ1XXFUW"));
            return;
        }
        CaptureLogger.report(errorPrefix + SdkConfig.decode("nib5z2L5Ayp5wiY5GuZ6HeY6qyp5+uZ50Sa5HGp5z+Y5nic5z2L5Ayp5wiY5GuZ6HeY6qyp5+uZ50Sc5HGp5z+Y5"));
    }

    /**
     * An event that carries a name and an empty parameter map.
     */
    private static TrackEvent buildEmptyResult() {
        String name = String.valueOf(SdkConfig.decode("kVGbpFmZfV2Zh1Waf5Wat9FctVGdfJ3bs92YkVGcpFmZfV2Zh1Wcf5Wct9FctVGdfJ3cs92Y"));
        HashMap map = new HashMap();
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Runs on the executor thread. The back-image wait can block for the whole configured timeout,
     * so stopped is checked again after it. This means stop() during the wait cancels the upload.
     */
    private void startDetection(JSONObject payload) {
        // The handle is copied before the wait, so the copy is fixed at the point the task starts.
        TelemetrySession telemetrySession = TelemetrySession.copyOf(this.callbackHandle);
        // Returns at once when the back-image feature is off. Otherwise it blocks this executor
        // thread for up to the configured timeout.
        waitForBackImage();
        if (this.stopped) {
            EventTracker.getInstance().track(SdkConfig.decode("=U2chVGblJ3Xu92XkVGdy9mYh9VY0FGZfV2YhZ2XkF2bsBXdxU2chVGclJ3Xu92XkVGdy9mYh9VY0FGZfV2YhZ2XkF2csBXd"));
            return;
        }
        // Stays true from onUploadStart until the result is delivered, and isProcessing reports it
        // to other threads.
        this.processing = true;
        // From here on, the callbacks always arrive in this order: onUploadStart, onPostDataBuilt,
        // onRequestStart, then onDetectionResult.
        EventTracker.getInstance().track(SdkConfig.decode("kVGdyFGdz9Vek9mYfR3clVXclJ3XhRXYk9VZjFmZfRGbpVnYkVGdyFGdz9Vek9mYfR3clVXclJ3XhRXYk9VZjFmZfRGcpVnY"));
        this.callback.onUploadStart();
        // Start time of the post-data build. LongBytesSupplier receives it together with the built
        // bytes.
        long currentTimeMillis = System.currentTimeMillis();
        // The device's default locale string and the JSON text of the payload go into the post
        // data.
        byte[] postData = SdkConfig.buildDetectionPostData(Locale.getDefault().toString(), payload.toString(), "YOUR_16_BYTE_KEY");
        // Logs the two stage flags and the size of the built post data before the request is sent.
        CaptureLogger.log(logPrefix + SdkConfig.decode("9QWZ2F2UldWYtlkbp1GIQio5M6a5FyY5Eu75gyL5KiL59QWZ2F2UldWYtlkcp1GIQio5M6c5FyY5Eu75gyL5KiL5") + this.nearDone + SdkConfig.decode("9QWZ2F2UldWYtlEeh1GI9QWZ2F2UldWYtlEeh1GI") + this.distantDone + SdkConfig.decode("=0zclRXeCR3clVXclJHIx0zclRXeCR3clVXclJHI") + postData.length);
        this.callback.onPostDataBuilt();
        // The supplier gets the start time, so the cost it reports covers at least the build.
        EventTracker.getInstance().track(new LongBytesSupplier(postData, currentTimeMillis, 1));
        this.callback.onRequestStart();
        // The second element of the pair is passed to onDetectionResult as the result code.
        Pair<HttpResult, Integer> result = DetectionRunner.send(Endpoint.DETECTION, postData, telemetrySession);
        // Tracks the raw result before the response body is read.
        EventTracker.getInstance().track(new ResultEvent(result, 3));
        EventTracker.getInstance().track(SdkConfig.decode("=QWZ0JXY0N3X5J3btVWbf9GdfVmdhN3XlNnbvB3clJ3XhRXYk9VZjFmZxQWZ0JXY0N3X5J3ctVWcf9GdfVmdhN3XlNncvB3clJ3XhRXYk9VZjFmZ"));
        // The response body and the time it was received go to SdkConfig before the callback, so
        // SdkConfig has the response by the time onDetectionResult runs.
        SdkConfig.readDetectionResponse(result.first.responseBody, System.currentTimeMillis());
        EventTracker.getInstance().track(SdkConfig.decode("kVGazlmbpZ2X5J3btVWbf9GdfVmdhN3XlNnbvB3clJ3XhRXYk9VZjFmZkVGczlmcpZ2X5J3ctVWcf9GdfVmdhN3XlNncvB3clJ3XhRXYk9VZjFmZ"));
        // Cleared before the callback, so code inside onDetectionResult already sees
        // isProcessing() as false.
        this.processing = false;
        this.callback.onDetectionResult(result, result.second);
    }

    private static TrackEvent buildIdleResult() {
        String name = String.valueOf(SdkConfig.decode("kVGbpFmZfV2Zh1WafhXYt9FctVGdfJ3bs92YkVGcpFmZfV2Zh1WcfhXYt9FctVGdfJ3cs92Y"));
        HashMap map = new HashMap();
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    // Static accessors used by the capture tasks.
    public static void accessStartDetection(FaceDataUploader uploader, JSONObject payload) {
        // Lets the task classes run the detection body, which is private.
        uploader.startDetection(payload);
    }

    public static TrackEvent accessLabelledBytesResult(String label, byte[] bytes) {
        return buildLabelledBytesResultFor(label, bytes);
    }

    public static TrackEvent accessMessageResult(Pair pair) {
        return buildMessageResult(pair);
    }

    public static TrackEvent accessCostBytesResult(long startMillis, byte[] bytes) {
        return buildCostBytesResult(startMillis, bytes);
    }

    public static TrackEvent accessStateResult(FaceDataUploader uploader) {
        return uploader.buildStateResult();
    }

    public static TrackEvent accessWaitTimeResult(int waitMillis) {
        return buildWaitTimeResult(waitMillis);
    }

    public static TrackEvent accessStageBytesResult(String label, byte[] bytes) {
        return buildStageBytesResult(label, bytes);
    }

    public static TrackEvent accessFileResult(String label, byte[] bytes) {
        return buildFileResult(label, bytes);
    }

    public static TrackEvent accessMotionResult(FlowType flowType, DetectionResult detectionResult) {
        return buildMotionResult(flowType, detectionResult);
    }

    public static void accessTakeScreenshot(FaceDataUploader uploader, FlowType flowType) {
        uploader.takeScreenshot(flowType);
    }

    public static TrackEvent accessIdleResult() {
        return buildIdleResult();
    }

    public static TrackEvent accessEmptyResult() {
        return buildEmptyResult();
    }

    public static TrackEvent accessErrorResult(String code, String stage) {
        return buildErrorResult(code, stage);
    }

    /**
     * Restores the sentinels, so the next yaw stage compares against 1.0 and -1.0 again instead of
     * the previous stage's extremes.
     */
    private void resetYawState() {
        this.minYawFace = null;
        this.maxYawFace = null;
        this.minYaw = FULL_YAW;
        this.maxYaw = NO_YAW;
        this.minYawCount = 0;
        this.maxYawCount = 0;
    }

    /**
     * Captures the two flags at build time, which can be later than when the supplier was created.
     */
    private TrackEvent buildStateResult() {
        String name = String.valueOf(SdkConfig.decode("=cmbpJXYwVmcw9VY0FGZfV2YhZ2XkF2bsBXdxcmcpJXYwVmcw9VY0FGZfV2YhZ2XkF2csBXd"));
        HashMap map = new HashMap();
        map.put(SdkConfig.decode("kVmc1RHchN2Xid3XulWbkVmc1RHchN2Xid3XulWc"), Boolean.valueOf(this.nearDone));
        map.put(SdkConfig.decode("kVmc1RHchN2Xid3X4FWbkVmc1RHchN2Xid3X4FWc"), Boolean.valueOf(this.distantDone));
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Returns without queuing once the executor is shut down. If stop() runs between the check and
     * submit, the rejection is only recorded as a warning and never reaches the caller.
     */
    public void submitDetection(JSONObject payload) {
        // Logs the stage flags at the moment of submission, before any check on the executor.
        CaptureLogger.log(logPrefix + SdkConfig.decode("9QWZ2F2UldWYtlkbp1GIFyY5Eu75gyL5KiL5HSa5GeY59QWZ2F2UldWYtlkcp1GIFyY5Eu75gyL5KiL5HSc5GeY5") + this.nearDone + SdkConfig.decode("9QWZ2F2UldWYtlEeh1GI9QWZ2F2UldWYtlEeh1GI") + this.distantDone);
        // Tracked before the shutdown check, so it is also recorded for submissions that are then
        // dropped.
        EventTracker.getInstance().track(new TaskSupplier(10, this));
        if (this.executor.isShutdown()) {
            EventTracker.getInstance().track(SdkConfig.decode("==gb39GZ0VHaz9lcvRXdjVGel9VY0FGZfV2YhZ2XkF2bsBXdxxgc39GZ0VHcz9lcvRXdjVGel9VY0FGZfV2YhZ2XkF2csBXd"));
            return;
        }
        try {
            // The payload is queued in a TaskRunnable with code 2. Because the executor has one
            // thread, it waits behind any upload that is still running.
            this.executor.submit(new TaskRunnable(this, payload, 2));
        } catch (Exception e) {
            EventTracker.getInstance().warning(e);
        }
    }

    public boolean isProcessing() {
        return this.processing;
    }

    /**
     * Only frames with shouldUpload false are used. A frame counts for a stage only when
     * stageBefore is set and both the preview and the back image are present.
     */
    public void processFrame(CapturedPicture capturedPicture) {
        // Every frame is expected to carry a detection result, which is read here before any
        // check.
        DetectionResult result = capturedPicture.getDetectionResult();
        // When shouldUpload is true, the frame has no effect: no step is reported, no image is
        // saved and no state changes.
        if (!result.shouldUpload) {
            StepRecord stepRecord = new StepRecord();
            // Copied before recordFrame runs. If this frame improves the stage's best, the record
            // keeps the old count. For example, with frameIndex 1 an improving frame leaves the
            // record at 1 while the field becomes 2.
            stepRecord.frameIndex = this.frameIndex;
            FlowType flowType = result.stageBefore;
            // A frame without a stage returns before the preview check, so it cannot trigger the
            // one-time preview save.
            if (flowType == null) {
                return;
            }
            byte[] previewBytes;
            // One preview image is saved per instance, because resetState and clearPending leave
            // imageSaved set.
            if (result.nestedResult != null && !this.imageSaved && (previewBytes = capturePreviewJpeg()) != null) {
                persistImage(previewBytes, SdkConfig.decode("=U2Zh1WafBnZfR3cylmZxU2Zh1WcfBnZfR3cylmZ"));
                this.imageSaved = true;
            }
            // Frames without both images can still cause the preview save above, but they are
            // never scored or counted toward a stage.
            if (!result.hasPreview || !result.hasBackImage) {
                return;
            }
            // The stage and result go to a TaskWrapper with code 5, recorded before the frame is
            // scored.
            EventTracker.getInstance().track(new TaskWrapper(5, flowType, result));
            // Must run before the hasMotion block, which stores currentFace.
            stepRecord.recorded = recordFrame(capturedPicture, result);
            // Has no effect outside MOTION_DETECTION_POS_YAW.
            updateYawExtremes(capturedPicture, result);
            stepRecord.flowType = flowType;
            // hasMotion marks the end of a stage. The best frame is saved for its flow type, the
            // step is reported, and the per-stage frame state is cleared.
            if (result.hasMotion) {
                stepRecord.motion = true;
                // The screenshot is posted to the UI thread, so it runs later than the saves below
                // and does not delay them.
                showOnScreen(flowType);

                switch (flowType) {
                    case DISTANT_FACE_CAPTURE: {
                        // The stage's best frame encoded as a pair of images.
                        byte[][] encodedPair = this.currentFace.encodePair();
                        byte[] scaledBytes = this.currentFace.encodeByType(ImageType.CAMERA_ORIGINAL_RATIO_SCALED_256);
                        // Index 0 of the encoded pair is the main image and index 1 goes in as the
                        // extra image, next to the 256-scaled copy.
                        persistImageWithTimes(encodedPair[0], scaledBytes, encodedPair[1], getCaptureTime(this.currentFace), flowType.name());
                        // An extra preview JPEG is saved when the preview-image feature is on.
                        // capturePreviewJpeg can return null here when the preview has no bitmap.
                        if (SdkConfig.isFeatureEnabled(MessageType.COLLECT_PREVIEW_IMAGE.name())) {
                            persistImage(capturePreviewJpeg(), SdkConfig.decode("=AFdzlGZxAFdzlGZ"));
                        }
                        // The full-resolution copy is saved only when a minimum resolution is
                        // configured and the encoding produced bytes.
                        if (SdkConfig.isMinResolutionConfigured()) {
                            byte[] farOriginal = this.currentFace.encodeByType(ImageType.ORIGINAL_RESOLUTION_FAR);
                            if (farOriginal != null) {
                                persistImage(farOriginal, SdkConfig.decode("yFmZfxWYul2ZpJ3byFmZfxWYul2ZpJ3c"));
                            }
                        }
                        break;
                    }
                    case NEAR_FACE_CAPTURE: {
                        // The near stage saves the NEAR encoding alone, with no scaled or extra
                        // image.
                        persistImageWithTimes(this.currentFace.encodeByType(ImageType.NEAR), null, null, getCaptureTime(this.currentFace), flowType.name());
                        if (SdkConfig.isFeatureEnabled(MessageType.COLLECT_PREVIEW_IMAGE.name())) {
                            persistImage(capturePreviewJpeg(), SdkConfig.decode("=AlchVmbxAlchVmc"));
                        }
                        if (SdkConfig.isMinResolutionConfigured()) {
                            byte[] nearOriginal = this.currentFace.encodeByType(ImageType.ORIGINAL_RESOLUTION_NEAR);
                            if (nearOriginal != null) {
                                persistImage(nearOriginal, SdkConfig.decode("==gchVmbfxWYul2ZpJ3bxxgchVmcfxWYul2ZpJ3c"));
                            }
                        }
                        break;
                    }
                    case SILENT_FACE_CAPTURE: {
                        // The silent stage saves the FAR encoding with the 256-scaled copy and no
                        // extra image.
                        byte[] silentBytes = this.currentFace.encodeByType(ImageType.CAMERA_ORIGINAL_RATIO_SCALED_256);
                        persistImageWithTimes(this.currentFace.encodeByType(ImageType.FAR), silentBytes, null, getCaptureTime(this.currentFace), flowType.name());
                        if (SdkConfig.isFeatureEnabled(MessageType.COLLECT_PREVIEW_IMAGE.name())) {
                            persistImage(capturePreviewJpeg(), SdkConfig.decode("==AU05WZsl2cxxAU05WZsl2c"));
                        }
                        if (SdkConfig.isMinResolutionConfigured()) {
                            byte[] silentOriginal = this.currentFace.encodeByType(ImageType.ORIGINAL_RESOLUTION_SILENT);
                            if (silentOriginal != null) {
                                persistImage(silentOriginal, SdkConfig.decode("05WZsl2cfxWYul2ZpJ3b05WZsl2cfxWYul2ZpJ3c"));
                            }
                        }
                        break;
                    }
                    case MOTION_DETECTION_EYE_BLINK: {
                        // Saves the NEAR encoding of the best blink frame, and nothing more.
                        persistImageWithTimes(this.currentFace.encodeByType(ImageType.NEAR), null, null, getCaptureTime(this.currentFace), flowType.name());
                        break;
                    }
                    case MOTION_DETECTION_MOUTH_OPEN: {
                        // Nothing is saved when no frame was recorded for this stage.
                        if (this.currentFace == null) {
                            break;
                        }
                        persistImageWithTimes(this.currentFace.encodeByType(ImageType.NEAR), null, null, getCaptureTime(this.currentFace), flowType.name());
                        break;
                    }
                    case MOTION_DETECTION_POS_YAW: {
                        // Saves the extreme frames, not currentFace. The stage's best frame is
                        // still passed to onStep below.
                        sendYawFrames();
                        // For the yaw stage, the step count is the number of new extremes rather
                        // than frameIndex. For example, 3 new minima and 2 new maxima give 5.
                        stepRecord.frameIndex = this.minYawCount + this.maxYawCount;
                        // Cleared right after sending, so that the extremes of one yaw stage never
                        // carry into the next.
                        resetYawState();
                        break;
                    }
                    default:
                        break;
                }

                // Taken before currentFace is cleared below. Otherwise the callback would receive
                // null.
                stepRecord.face = this.currentFace;
                // The callback gets the step after this stage's images have been handed to
                // SdkConfig.
                this.callback.onStep(stepRecord);
                // Zeroed with currentFace, so the next stage starts its count from scratch.
                this.frameIndex = 0;
                this.currentFace = null;
            }
        }
    }
	
    /**
     * Unlike clearPending, this also zeroes frameIndex.
     */
    public void resetState() {
        // Drops the stage's best frame and all yaw extremes. The stage flags and imageSaved stay
        // as they are.
        this.currentFace = null;
        this.frameIndex = 0;
        resetYawState();
    }

    /**
     * Blocks the calling thread, and only when the back-image feature is enabled. The callbacks
     * bracket the wait, so onWaitBackImageEnd always follows onWaitBackImageStart.
     */
    public void waitForBackImage() {
        // When the feature is off, neither wait callback fires and waitingBackImage stays false.
        if (!SdkConfig.isFeatureEnabled(MessageType.COLLECT_AFTER_DETECTION_BACK_IMAGE.name())) {
            return;
        }
        this.waitingBackImage = true;
        this.callback.onWaitBackImageStart();
        long currentTimeMillis = System.currentTimeMillis();
        // The configured wait in milliseconds.
        int timeout = SdkConfig.getBackImageWaitMillis();
        // Poll every 100 ms until the back image exists, the timeout passes or the uploader stops.
        int length = (timeout + 100) / 100;
        // The configured timeout goes to a TaskFactory with code 9 before polling starts.
        EventTracker.getInstance().track(new TaskFactory(timeout, 9));
        // With a 1500 ms timeout the loop runs at most (1500 + 100) / 100 = 16 times, about 1.6 s.
        // A timeout of 0 still gives one 100 ms poll. An interrupted sleep goes to handleError and
        // polling continues.
        for (int i = 0; i < length && !this.stopped && !SdkConfig.isAfterDetectionBackCameraImageExists(); i++) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                handleError(e);
            }
        }
        // Cleared before the end callback, so code inside onWaitBackImageEnd sees
        // isWaitingBackImage() as false.
        this.waitingBackImage = false;
        // Reports the actual elapsed milliseconds, which can be shorter than the timeout when the
        // image appears early.
        this.callback.onWaitBackImageEnd((int) (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * Same as resetState except that frameIndex keeps its value.
     */
    public void clearPending() {
        this.currentFace = null;
        resetYawState();
    }


    /**
     * Uses the NEAR encoding, or the preview JPEG when that encoding is empty. On failure it
     * records ErrorEvent(5) and leaves distantDone unchanged. The flag is set only after the image
     * has been handed to persistImageWithTimes.
     */
    public boolean trySaveFarFace(CapturedPicture capturedPicture) {
        // Empty bytes count as a failure in the same way as null.
        byte[] bytesFromFace = getBytesFromFace(capturedPicture);
        if (bytesFromFace == null || bytesFromFace.length == 0) {
            CaptureLogger.report(logPrefix + SdkConfig.decode("==Qe0BXbl91clRXei9VZnFWbp1jbvNXYlJHIYFUT9UGc5RHIlSL6xSa5Qio5fS55Hm45+uZ5xxQe0BXcl91clRXei9VZnFWcp1jcvNXYlJHIYFUT9UGc5RHIlSL6xSc5Qio5fS55Hm45+uZ5"));
            EventTracker.getInstance().track(new ErrorEvent(5));
            return false;
        }
        // Uses the frame's detection timestamp when it exists, so the saved image records when it
        // was captured rather than when it was saved.
        long captureTime = getCaptureTime(capturedPicture);
        persistImageWithTimes(bytesFromFace, null, null, captureTime, SdkConfig.decode("=gVQN9FUNVEVfJ1TM90QxgVQN9FUNVEVfJ1TM90Q"));
        // Set after the save call, so a save that throws leaves the flag false.
        this.distantDone = true;
        CaptureLogger.log(logPrefix + SdkConfig.decode("9MXZ0lnYggVQN1TZwlHdg8pilDJimDSZ2lGdh5EIlWY5ZaY5Hm45+uZ59MXZ0lnYggVQN1TZwlHdg8pilDJimDSZ2lGdh5EIlWY5ZcY5Hm45+uZ5") + bytesFromFace.length + SdkConfig.decode("=0DctFGdzVWbpRHIx0DctFGdzVWcpRHI") + captureTime);
        return true;
    }


    /**
     * Same rules as trySaveFarFace, but failure records ErrorEvent(4) and success sets nearDone.
     */
    public boolean trySaveNearFace(CapturedPicture capturedPicture) {
        byte[] bytesFromFace = getBytesFromFace(capturedPicture);
        if (bytesFromFace == null || bytesFromFace.length == 0) {
            CaptureLogger.report(logPrefix + SdkConfig.decode("==Qe0BXbl91clRXei9VZnFWbp1jbvNXYlJHIOlUT9UGc5RHIlSL6xSa5Qio5fS55Hm45+uZ5xxQe0BXcl91clRXei9VZnFWcp1jcvNXYlJHIOlUT9UGc5RHIlSL6xSc5Qio5fS55Hm45+uZ5"));
            EventTracker.getInstance().track(new ErrorEvent(4));
            return false;
        }
        long captureTime = getCaptureTime(capturedPicture);
        persistImageWithTimes(bytesFromFace, null, null, captureTime, SdkConfig.decode("=4USN9FUNVEVfJ1TM90Qx4USN9FUNVEVfJ1TM90Q"));
        this.nearDone = true;
        CaptureLogger.log(logPrefix + SdkConfig.decode("9MXZ0lnYg4USN1TZwlHdg8pilDJimDSZ2lGdh5EIlWY5ZaY5Hm45+uZ59MXZ0lnYg4USN1TZwlHdg8pilDJimDSZ2lGdh5EIlWY5ZcY5Hm45+uZ5") + bytesFromFace.length + SdkConfig.decode("=0DctFGdzVWbpRHIx0DctFGdzVWcpRHI") + captureTime);
        return true;
    }

    /**
     * Prefers the detection result's timestamp. Without a picture or result, the current time is
     * used.
     */
    private static long getCaptureTime(CapturedPicture capturedPicture) {
        // A picture whose result is null also falls back to the current time.
        if (capturedPicture != null && capturedPicture.getDetectionResult() != null) {
            return capturedPicture.getDetectionResult().getTimestampMillis();
        }
        return System.currentTimeMillis();
    }

    private static TrackEvent buildLabelledBytesResultFor(String label, byte[] bytes) {
        String name = String.valueOf(SdkConfig.decode("=QWZlN2Y1N3X5J3btVWbf9GdfVGajF2YfV2Zh1WaxQWZlN2Y1N3X5J3ctVWcf9GdfVGcjF2YfV2Zh1Wc"));
        HashMap map = new HashMap();
        map.put("label", label);
        map.put("byte_count", bytes == null ? 0L : (long) bytes.length);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Delegates to SdkConfig with no state of its own.
     */
    public boolean hasStageImage() {
        return SdkConfig.hasStageImage();
    }

    public boolean isWaitingBackImage() {
        return this.waitingBackImage;
    }

    /**
     * stopped is set before shutdown. A task already queued still runs, but startDetection then
     * returns after its wait.
     */
    @Override
    public void stop() {
        // The base class stops first. stopped is then set before shutdown, so a task that starts
        // after this point sees the flag and returns early.
        super.stop();
        this.stopped = true;
        this.executor.shutdown();
    }

    /**
     * Goes to saveExtraImage rather than saveImage and is tracked with code 1, which keeps
     * screenshots apart from stage images.
     */
    private void logAndSaveImage(byte[] imageBytes, String label) {
        EventTracker.getInstance().track(new StringBytesSupplier(label, imageBytes, 1));
        SdkConfig.saveExtraImage(imageBytes, label);
    }

    /**
     * The screenshot reads views, so it is posted to the UI thread. It is skipped when the feature
     * is off or the activity or preview view is missing.
     */
    private void showOnScreen(FlowType flowType) {
        // The activity's window and the preview view are both needed by takeScreenshot, so nothing
        // is posted unless both are present.
        if (SdkConfig.isFeatureEnabled(MessageType.SCREENSHOT.name()) && this.activity != null && this.previewView != null) {
            // Code 3 makes the runnable take the screenshot for this flow type.
            this.activity.runOnUiThread(new TaskRunnable(this, flowType, 3));
        }
    }

    /**
     * Works only during the positive-yaw stage. Ties never replace an extreme. For example, scores
     * 0.8, 0.5, 0.9 give minima 0.8 and 0.5 and maxima 0.8 and 0.9, so both counts are 2. The
     * first frame always counts as both.
     */
    private void updateYawExtremes(CapturedPicture capturedPicture, DetectionResult detectionResult) {
        if (detectionResult.stageBefore == FlowType.MOTION_DETECTION_POS_YAW) {
            float score = detectionResult.qualityScore;
            // minYaw starts at 1.0 and only falls, so this bound equals minYaw. A score of exactly
            // 1.0 can never become a minimum.
            if (score < Math.min(this.minYaw, FULL_YAW)) {
                float previousMin = this.minYaw;
                this.minYawCount++;
                // The first new minimum logs 1.0 as its previous value, and every later one logs
                // the minimum it replaces.
                postYawFrame(SdkConfig.decode("==AbxxAc"), previousMin, score, this.minYawCount);
                this.minYaw = score;
                this.minYawFace = capturedPicture;
            }
            // maxYaw starts at -1.0 and only rises, so a score of exactly -1.0 can never become a
            // maximum.
            if (score > Math.max(this.maxYaw, NO_YAW)) {
                float previousMax = this.maxYaw;
                this.maxYawCount++;
                postYawFrame(SdkConfig.decode("==gcxxgc"), previousMax, score, this.maxYawCount);
                this.maxYaw = score;
                this.maxYawFace = capturedPicture;
            }
        }
    }

    /**
     * Falls back to the preview JPEG when the picture is null or encodes to nothing. That fallback
     * is itself null when the preview has no bitmap.
     */
    private byte[] getBytesFromFace(CapturedPicture capturedPicture) {
        // A null picture skips the encoding and goes straight to the preview fallback.
        byte[] nearBytes = null;
        if (capturedPicture != null) {
            nearBytes = capturedPicture.encodeByType(ImageType.NEAR);
        }
        if (nearBytes != null && nearBytes.length != 0) {
            return nearBytes;
        }
        return capturePreviewJpeg();
    }

    private static TrackEvent buildMotionResult(FlowType flowType, DetectionResult detectionResult) {
        // Lowercasing with Locale.ENGLISH keeps the event name the same whatever the device locale
        // is.
        String name = flowType.name().toLowerCase(Locale.ENGLISH) + SdkConfig.decode("lxmYpdWasV2XldWYtl2XlxmYpdWcsV2XldWYtl2X");
        HashMap map = new HashMap();
        map.put(SdkConfig.decode("lJ3bjNVZyVHdwF2YlJ3cjNVZyVHdwF2Y"), Float.valueOf(detectionResult.qualityScore));
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * frameIndex is read when the supplier builds the event, not when postMotionFrame is called.
     */
    private TrackEvent buildMotionFrameResult(FlowType flowType, float previousScore, float newScore) {
        // Named after the lowercased flow type in the same way as buildMotionResult, but with a
        // different suffix.
        String name = flowType.name().toLowerCase(Locale.ENGLISH) + SdkConfig.decode("=QWZ0FGZwV3XldWYtl2XxQWZ0FGZwV3XldWYtl2X");
        HashMap map = new HashMap();
        map.put(SdkConfig.decode("=UWdsFmVkx2bxUWdsFmVkx2c"), Float.valueOf(previousScore));
        String countKey = SdkConfig.decode("=MXZtlGdxMXZtlGd");
        map.put(ParamUtils.buildParam(this.frameIndex, countKey, "=UWdsFmV3VmbxUWdsFmV3Vmc", map), Float.valueOf(newScore));
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    private static TrackEvent buildYawResult(String direction, float previousValue, int count, float newValue) {
        // The direction string passed in by updateYawExtremes sits between the yaw stage name and
        // the suffix.
        String name = FlowType.MOTION_DETECTION_POS_YAW.name().toLowerCase(Locale.ENGLISH) + SdkConfig.decode("==wXxxwX") + direction + SdkConfig.decode("=QWZ0FGZwV3XldWYtl2XxQWZ0FGZwV3XldWYtl2X");
        HashMap map = new HashMap();
        map.put(SdkConfig.decode("=UWdsFmVkx2bxUWdsFmVkx2c"), Float.valueOf(previousValue));
        // count here is the minimum or maximum counter passed in, not frameIndex.
        map.put(ParamUtils.buildParam(count, SdkConfig.decode("=MXZtlGdxMXZtlGd"), "=UWdsFmV3VmbxUWdsFmV3Vmc", map), Float.valueOf(newValue));
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    private static TrackEvent buildFileResult(String label, byte[] bytes) {
        String name = String.valueOf(SdkConfig.decode("=QWZlN2Y1N3X5J3btVWbf9GdfVGajF2YfV2Zh1WaxQWZlN2Y1N3X5J3ctVWcf9GdfVGcjF2YfV2Zh1Wc"));
        HashMap map = new HashMap();
        map.put("label", label);
        map.put("byte_count", bytes == null ? 0L : (long) bytes.length);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    // Saves a scaled screenshot of the window and, if present, of the camera preview.
    private void takeScreenshot(FlowType flowType) {
        // Any failure while drawing or encoding goes to handleError, so no exception escapes from
        // the UI-thread runnable.
        try {
            long startMillis = System.currentTimeMillis();
            View decorView = this.activity.getWindow().getDecorView();
            // The drawing cache has to be enabled and built before getDrawingCache returns a
            // bitmap of the window.
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            // The drawing cache is copied before the cache is disabled and destroyed below.
            Bitmap screenBitmap = Bitmap.createBitmap(decorView.getDrawingCache());
            decorView.setDrawingCacheEnabled(false);
            decorView.destroyDrawingCache();
            // The copy is scaled to a width of 600 and compressed at quality 20 in the configured
            // image format.
            Bitmap scaledScreen = BitmapUtils.scaleBitmapToWidth(screenBitmap, 600);
            byte[] screenBytes = BitmapUtils.compressBitmap(scaledScreen, ConfigReader.getImageFormat(), 20);
            // Only the scaled bitmap is recycled here, after its bytes are already compressed.
            scaledScreen.recycle();
            // The label ends with the milliseconds spent on this screenshot, or uses a fixed label
            // when flowType is null.
            logAndSaveImage(screenBytes,
                    flowType == null ? SdkConfig.decode("==AbsVnbxxAcsVnc")
                    : flowType.name() + SdkConfig.decode("==QLxxQL")
                    + (int) (System.currentTimeMillis() - startMillis));
            // previewView is not null here because showOnScreen checks it before posting.
            Bitmap previewBitmap = this.previewView.getBitmap();
            // The preview shot is skipped when the preview has no bitmap, and its label also
            // carries its own elapsed time.
            if (previewBitmap != null) {
                long previewStartMillis = System.currentTimeMillis();
                Bitmap scaledPreview = BitmapUtils.scaleBitmapToWidth(previewBitmap, 600);
                byte[] previewBytes = BitmapUtils.compressBitmap(scaledPreview, ConfigReader.getImageFormat(), 20);
                scaledPreview.recycle();
                logAndSaveImage(previewBytes,
                        flowType == null ? SdkConfig.decode("==AbsVnbxxAcsVnc")
                        : flowType.name() + SdkConfig.decode("==QLxxQL")
                        + SdkConfig.decode("=0SZyVHd4VGdx0SZyVHd4VGd")
                        + (int) (System.currentTimeMillis() - previewStartMillis));
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Carries the error code and stage given by the caller as parameters.
     */
    private static TrackEvent buildErrorResult(String code, String stage) {
        String name = String.valueOf(SdkConfig.decode("n5WayFGclJHcfFGdhR2XlNWYm9FZlxWahZ2XkF2bsBXdn5WcyFGclJHcfFGdhR2XlNWYm9FZlxWchZ2XkF2csBXd"));
        HashMap map = new HashMap();
        map.put("code", code);
        map.put("stage", stage);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * pair.first must be an HttpResult, or the cast throws ClassCastException.
     */
    private static TrackEvent buildMessageResult(Pair pair) {
        // Records the response body of the HTTP result as the message.
        String name = String.valueOf(SdkConfig.decode("vZmbp9VZz52bwNXZy9FZh9GbwV3XhRXYk9VZjFmZvZmcp9VZz52cwNXZy9FZh9GcwV3XhRXYk9VZjFmZ"));
        HashMap map = new HashMap();
        map.put("message", ((HttpResult) pair.first).responseBody);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Static getters that let the task classes reach private fields.
     */
    public static FaceCallback getCallback(FaceDataUploader uploader) {
        return uploader.callback;
    }

    public static TelemetrySession getCallbackHandle(FaceDataUploader uploader) {
        return uploader.callbackHandle;
    }

    /**
     * The cost is measured at build time, so it includes any delay before the supplier runs.
     */
    private static TrackEvent buildCostBytesResult(long startMillis, byte[] bytes) {
        // Each builder gives the event a fixed name taken from SdkConfig.
        String name = String.valueOf(SdkConfig.decode("==AZlh2cp5Wam9Vek9mYfR3clVXclJ3XhRXYk9VZjFmZfRGbpVnYxxAZlh2cp5Wcm9Vek9mYfR3clVXclJ3XhRXYk9VZjFmZfRGcpVnY"));
        HashMap map = new HashMap();
        map.put("cost_in_milli_seconds", Integer.valueOf((int) (System.currentTimeMillis() - startMillis)));
        // Unlike the labelled builders, bytes is read directly here, so a null array is not turned
        // into 0.
        map.put("byte_count", (long) bytes.length);
        // The message is read from SdkConfig when the event is built, not when the supplier is
        // created.
        map.put("message", SdkConfig.getPostDataMessage());
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    private static TrackEvent buildWaitTimeResult(int waitMillis) {
        String name = String.valueOf(SdkConfig.decode("==wcnlmZu92YfFmcl1WYj91ai9FdpF2dxxwcnlmZu92YfFmcl1WYj91ci9FdpF2d"));
        HashMap map = new HashMap();
        map.put(SdkConfig.decode("=UWbpRFdpF2V4FWbxUWcpRFdpF2V4FWc"), Integer.valueOf(waitMillis));
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    private void postMotionFrame(FlowType flowType, float previousScore, float newScore, JSONObject rawJson) {
        // The lambda defers building until the tracker calls it, which is why
        // buildMotionFrameResult reads frameIndex at that later time.
        EventTracker.getInstance().track(() -> buildMotionFrameResult(flowType, previousScore, newScore));
    }

    private void postYawFrame(String direction, float previousValue, float newValue, int count) {
        // The arguments are reordered to match buildYawResult's signature, with count ahead of
        // newValue.
        EventTracker.getInstance().track(() -> buildYawResult(direction, previousValue, count, newValue));
    }

    /**
     * Stamped with the current time and given no scaled or extra images. It is tracked with code
     * 0, unlike the timed saves, which use 2.
     */
    public void persistImage(byte[] imageBytes, String label) {
        EventTracker.getInstance().track(new StringBytesSupplier(label, imageBytes, 0));
        SdkConfig.saveImage(imageBytes, null, null, System.currentTimeMillis(), label);
    }

    /**
     * Hands all three arrays and the caller's capture time to SdkConfig in a single save.
     */
    public void persistImageWithTimes(byte[] imageBytes, byte[] scaledBytes, byte[] extraBytes, long captureTime, String label) {
        EventTracker.getInstance().track(new StringBytesSupplier(label, imageBytes, 2));
        SdkConfig.saveImage(imageBytes, scaledBytes, extraBytes, captureTime, label);
    }

    /**
     * The first frame of a stage is always kept, and NO_YAW is logged as its previous score. A
     * later frame replaces it only with a strictly higher score. For example, 0.4, 0.6, 0.6, 0.7
     * keeps 0.4, then 0.6 (frameIndex 1), rejects the tie, then keeps 0.7 (frameIndex 2).
     */
    private boolean recordFrame(CapturedPicture capturedPicture, DetectionResult detectionResult) {
        float score = detectionResult.qualityScore;
        // The first frame of a stage is kept whatever its score is.
        if (this.currentFace == null) {
            this.currentFace = capturedPicture;
            this.frameIndex = 0;
            postMotionFrame(detectionResult.stageBefore, NO_YAW, score, detectionResult.rawJson);
            return true;
        }
        DetectionResult currentResult = this.currentFace.getDetectionResult();
        float currentScore = currentResult.qualityScore;
        // A tie keeps the earlier frame, so among equal scores the first one wins.
        if (score <= currentScore) {
            return false;
        }
        // The counter goes up before the event is posted, but the event reads it later, when it is
        // built.
        this.frameIndex++;
        postMotionFrame(detectionResult.stageBefore, currentScore, score, detectionResult.rawJson);
        this.currentFace = capturedPicture;
        return true;
    }

    /**
     * Starts a separate thread outside the executor. stop() neither rejects nor waits for it.
     */
    public void startWorkerThread(String code, String stage, JSONObject payload, byte[] imageBytes, float label) {
        // A StageEvent with code 1 records the code and stage before the thread starts.
        EventTracker.getInstance().track(new StageEvent(code, stage, 1));
        // The thread receives the uploader, the image bytes, the float value and the payload. It
        // runs outside the executor, so uploads on the executor do not delay it.
        Thread workerThread = new WorkerThread(this, imageBytes, label, payload);
        workerThread.setName(SdkConfig.decode("kFWZyhGdfFGdhR2XlNWYm9FZlxWahZ2XkF2bsBXdkFWZyhGdfFGdhR2XlNWYm9FZlxWchZ2XkF2csBXd"));
        workerThread.start();
    }

    /**
     * Returns null when the preview has no bitmap. Otherwise it returns a JPEG scaled to the
     * configured width and quality.
     */
    public byte[] capturePreviewJpeg() {
        // previewView is dereferenced without a check, so this method relies on the constructor
        // having been given a view.
        Bitmap bitmap = this.previewView.getBitmap();
        if (bitmap == null) {
            return null;
        }
        // Scales the preview bitmap to the width from SdkConfig and then compresses it as JPEG at
        // the quality from SdkConfig.
        return BitmapUtils.compressBitmap(BitmapUtils.scaleBitmapToWidth(bitmap, SdkConfig.getPreviewImageWidth()), Bitmap.CompressFormat.JPEG, SdkConfig.getPreviewImageQuality());
    }
}
