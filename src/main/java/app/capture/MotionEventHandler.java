/*
 * Samples camera frames during a face-capture flow and saves some of them. start stamps startTime,
 * queues a tracking event with it, takes the runtime engine and turns calibration on. While
 * calibrating, onCalibrationFrame stores the frame's stage ordinal in currentState. onPreviewFrame
 * pre-encodes an audit thumbnail while that stage is near-face calibration, and calibration frames
 * are saved at most once per 500 ms. onMotionEvent saves sampled frames only from the three
 * motion-detection stages.
 */
package app.capture;

import sdk.SdkConfig;
import tracking.TrackEvent;
import config.EngineConfig;

import android.content.Context;
import android.hardware.Camera;

import java.util.HashMap;

public class MotionEventHandler extends ContextErrorHandler {
    long startTime;
    /**
     * Timestamp of the last saved calibration frame. It starts at 0, so the first frame qualifies
     * once its timestamp reaches 500.
     */
    private long lastCalibrateTime;
    /**
     * Ordinal of the latest stage seen by onCalibrationFrame; volatile so that writes are visible
     * to other threads.
     */
    volatile int currentState;
    private boolean enabled;
    private boolean calibrating;
    private EngineConfig engine;
    private final int displayOrientation;

    public MotionEventHandler(int displayOrientation, Context context) {
        super(context);
        this.displayOrientation = displayOrientation;
    }

    private TrackEvent buildDataParams() {
        String actionName = String.valueOf(SdkConfig.decode("==AZl52ZpN3ch9VZtlGdfRnchR3cfVmdpRXYsVmcfV2Zh1WafRXakVXYxxAZl52ZpN3ch9VZtlGdfRnchR3cfVmdpRXYsVmcfV2Zh1WcfRXckVXY"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("label", this.startTime);

        TrackEvent actionWrapper = new TrackEvent();
        actionWrapper.name = actionName;
        actionWrapper.params = params;
        actionWrapper.flush = false;
        return actionWrapper;
    }

    public static TrackEvent buildDataParamsFor(MotionEventHandler handler) {
        return handler.buildDataParams();
    }

    private static TrackEvent buildTimestampParams() {
        String actionName = String.valueOf(SdkConfig.decode("==AZlJXd0BXYj9VZnFWbp9VZtlGdfVmdpRXYsVmcfV2Zh1WafRXakVXYxxAZlJXd0BXYj9VZnFWcp9VZtlGdfVmdpRXYsVmcfV2Zh1WcfRXckVXY"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("label", System.currentTimeMillis());

        TrackEvent actionWrapper = new TrackEvent();
        actionWrapper.name = actionName;
        actionWrapper.params = params;
        actionWrapper.flush = false;
        return actionWrapper;
    }

    public void onMotionEvent(CapturedPicture frame) {
        // Returns for a null frame or result, and for any flow other than the three
        // motion-detection types.
        if (frame == null || frame.getDetectionResult() == null || (
                frame.getDetectionResult().stageBefore != FlowType.MOTION_DETECTION_EYE_BLINK &&
                frame.getDetectionResult().stageBefore != FlowType.MOTION_DETECTION_MOUTH_OPEN &&
                frame.getDetectionResult().stageBefore != FlowType.MOTION_DETECTION_POS_YAW)) {
            return;
        }

        // Only frames for which nextSample() returns below 10 are saved. A thumbnail already
        // encoded by onPreviewFrame is reused instead of encoding again.
        if (SdkConfig.nextSample() < 10) {
            byte[] bytes = frame.thumbnailBytes != null ? frame.thumbnailBytes : frame.encodeByType(ImageType.AUDIT);
            ConfigReader.saveData(bytes, frame.timestamp, 0);
        }
    }

    public void onPreviewFrame(CapturedPicture frame) {
        if (calibrating && currentState == FlowType.NEAR_FACE_CALIBRATE.ordinal()) {
            // Encoding here lets the later save paths reuse these bytes.
            frame.thumbnailBytes = frame.encodeByType(ImageType.AUDIT);
        }
    }

    public void onCalibrationFrame(CapturedPicture frame) {
        if (!calibrating) {
            return;
        }

        // A null stage leaves currentState at its previous value.
        FlowType currentType = frame.getDetectionResult().stageBefore;
        if (currentType != null) {
            currentState = currentType.ordinal();
        }

        if (frame.getDetectionResult().stageBefore == FlowType.NEAR_FACE_CALIBRATE) {
            // throttle calibration samples
            long interval = frame.timestamp - lastCalibrateTime;
            // With a last save at 1000, a frame at 1400 is skipped and one at 1600 may be saved.
            // The stamp moves only on an actual save, so a frame that loses the sample draw does
            // not restart the window.
            if (interval >= 500) {
                if (SdkConfig.nextSample() < 10) {
                    byte[] bytes = frame.thumbnailBytes != null ? frame.thumbnailBytes : frame.encodeByType(ImageType.AUDIT);
                    ConfigReader.saveData(bytes, frame.timestamp, 0);
                    lastCalibrateTime = frame.timestamp;
                }
            }
        }
    }

    public void start() {
        startTime = System.currentTimeMillis();
        EventTracker.getInstance().track(() -> buildDataParams());
        // The engine is taken once per start, not looked up for each frame.
        engine = RuntimeState.getInstance().engine;
        // Each start turns calibration on, so near-face calibration frames are encoded and may be
        // saved.
        calibrating = true;
    }

    public void onFrame(byte[] data, Camera.Size size) {
        // Returns when enabled; otherwise the only effect is dereferencing the runtime engine,
        // which throws NullPointerException if it is null.
        if (enabled) {
            return;
        }
        RuntimeState.getInstance().engine.getClass();
    }
}
