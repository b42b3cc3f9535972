/*
 * Runs one timed back-image capture step. setState records the new state, checks the collection
 * feature flag for that state and queues a tracking event. When the flag is on, it stamps a start
 * time, notifies the listener and schedules reportCaptureEnd on the main thread after the
 * configured delay. Otherwise it reports zero elapsed time. processFrame hands each camera frame
 * to an EncodeThread, which reads this controller's state name and start time and posts its result
 * back through post.
 */
package app.capture;

import sdk.SdkConfig;
import tracking.TrackEvent;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

public class CaptureController extends ContextErrorHandler {
    DetectionCallback listener;
    Handler mainHandler;
    ElapsedReporter elapsedReporter;
    private CaptureState state;
    /**
     * Zero means no enabled capture has started yet, so elapsed reports send 0 instead of
     * milliseconds since the epoch.
     */
    private long startTimeMillis;

    public CaptureController(Context context, DetectionCallback listener, ElapsedReporter elapsedReporter) {
        super(context);
        this.startTimeMillis = 0L;

        // Bound to the main looper, so posted state changes and the delayed end report run on the
        // UI thread whichever thread calls in.
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.listener = listener;
        this.elapsedReporter = elapsedReporter;
    }

    /**
     * setState passes the feature-enabled result as the boolean, which picks one of two labels.
     * Delay, thumbnail width, JPEG quality and state name are read when the event is built.
     */
    private TrackEvent buildEventParams(boolean isBackImage) {
        String eventName = String.valueOf(SdkConfig.decode("==wcnlmZu92YfR3YlxGbvN2XldWYtl2XhJXZtF2YftmYxxwcnlmZu92YfR3YlxGcvN2XldWYtl2XhJXZtF2YftmY"));

        HashMap<String, Object> params = new HashMap<>();

        String label = SdkConfig.decode(isBackImage ? "=U2Zh1Waft2YhJ2X0NWZsx2bj9FZlVmbxU2Zh1Wcft2YhJ2X0NWZsx2cj9FZlVmc" : "=U2Zh1Waft2YhJ2X0NWZsx2bj9FZlVmbf9mbxU2Zh1Wcft2YhJ2X0NWZsx2cj9FZlVmcf9mc");

        params.put("label", label);
        params.put(SdkConfig.decode("==QZtlGdfRXahd3X4FWbxxQZtlGdfRXchd3X4FWc"), SdkConfig.getDelayMillis());

        params.put(SdkConfig.decode("==QZ6l2cfV2Zh1WaxxQZ6l2cfV2Zh1Wc"), SdkConfig.getThumbWidth());

        params.put(SdkConfig.decode("==Qe0lGbhVXcfN3clJHct92YxxQe0lGchVXcfN3clJHct92Y"),
                SdkConfig.getJpegQuality());
        params.put(SdkConfig.decode("==Ad4VGdu92YfV2Zh1WaxxAd4VGdu92YfV2Zh1Wc"), getStateName());
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = params;
        event.flush = false;
        return event;
    }

    private void reportCaptureEnd() {
        if (this.listener != null) {
            this.listener.onMessage(SdkConfig.decode("=QWZoNXaulmZfRXahd3Xn1WaftmYxQWZoNXculmZfRXchd3Xn1WcftmY"));
            // Elapsed time is reported only when no before-detection back image exists yet. For
            // example, a start stamp of 1000 and a current time of 1800 report 800.
            if (!SdkConfig.isBeforeDetectionBackCameraImageExists() && this.elapsedReporter != null) {
                this.elapsedReporter.report((this.startTimeMillis == 0L) ? 0 : (int) (System.currentTimeMillis() - this.startTimeMillis));
            }
        }
    }

    public void postStateChange(CaptureState state) {
        // Defers setState to the main thread, so state and startTimeMillis are written there.
        post(() -> setState(state));
    }

    public CaptureState getState() {
        return this.state;
    }

    public String getStateName() {
        if (this.state == null) {
            return SdkConfig.decode("==gb39mbr5Wdxxgc39mcr5Wd");
        }
        // Locale.ENGLISH keeps the lowercased name the same on every device locale.
        return this.state.name().toLowerCase(Locale.ENGLISH);
    }

    public static void reportCaptureEndFor(CaptureController controller) {
        controller.reportCaptureEnd();
    }

    public static void setStateFor(CaptureController controller, CaptureState state) {
        controller.setState(state);
    }

    public static long getStartTime(CaptureController controller) {
        return controller.startTimeMillis;
    }

    private void setState(CaptureState state) {
        this.state = state;
        // Only BEFORE_DETECTION_BK_IMAGE maps to the before-detection flag; every other state,
        // null included, maps to the after-detection flag.
        String functionFlag = (state == CaptureState.BEFORE_DETECTION_BK_IMAGE) ? MessageType.COLLECT_BEFORE_DETECTION_BACK_IMAGE.name() : MessageType.COLLECT_AFTER_DETECTION_BACK_IMAGE.name();

        boolean enabled = SdkConfig.isFeatureEnabled(functionFlag);
        EventTracker.getInstance().track(() -> buildEventParams(enabled));
        if (enabled) {
            if (this.listener != null) {
                // Stamped before onComplete so the elapsed time covers the whole delayed step.
                this.startTimeMillis = System.currentTimeMillis();
                this.listener.onComplete();
                // Each enabled state change schedules another end report; earlier ones are not
                // cancelled.
                this.mainHandler.postDelayed(() -> reportCaptureEnd(), SdkConfig.getDelayMillis());
            }
        } else if (this.listener != null && this.elapsedReporter != null) {
            // A disabled step reports zero elapsed time at once, and only when a listener is set.
            this.elapsedReporter.report(0);
        }
    }

    public void post(Runnable task) {
        if (this.mainHandler != null) {
            this.mainHandler.post(task);
        }
    }

    /**
     * Every frame gets its own new thread, so several encodes can run at the same time.
     */
    public void processFrame(byte[] nv21, Camera.Size size, int rotation) {
        (new EncodeThread(this, nv21, size, rotation)).start();
    }
}
