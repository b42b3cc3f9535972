/*
 * Embeds a liveness detection view in a Flutter screen and links it to Dart through a method
 * channel and an event channel named from the view id. The constructor resolves the hosting
 * activity, styles the view, forces full screen brightness and registers itself as both channel
 * handlers. When the creation args carry signatureId, it also starts detection at once. Dart
 * drives the view through onMethodCall, while detection callbacks become string-keyed maps handed
 * to sendEvent, which posts them to the main looper. dispose sets the disposed flag that
 * onMethodCall checks, restores the saved brightness and detaches both handlers before releasing
 * the view.
 */
package app.liveness;

import aai.liveness.LivenessView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dramelor.inti_presta.R;

import app.views.LivenessFlowView;

import app.capture.CaptureResult;

import flow.FlowOptions;

import detection.DetectionFailure;
import detection.FrameState;
import detection.LivenessStage;

import app.dispatch.DispatchTask;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.platform.PlatformView;

import listener.DetectionListener;

import util.ParamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Flutter platform view that hosts a LivenessView inside a FrameLayout, handles calls from the
 * Dart side, and turns detection callbacks into map events. pendingEvents holds events that
 * onListen(...) replays to a newly attached sink.
 */
public final class LivenessPlatformView implements PlatformView, DetectionListener, MethodCallHandler, StreamHandler {

    public final LivenessView livenessView;
    public final FrameLayout rootLayout;

    public final Activity activity;
    public final Context context;

    public final MethodChannel cameraChannel;
    public final EventChannel eventChannel;
    /**
     * Set by onListen and cleared by onCancel, so it is null whenever Dart has no active listener.
     */
    public EventSink eventSink;
    public final Handler mainHandler;
    public final ArrayList pendingEvents;

    /**
     * Window brightness captured before the full override; null means nothing was saved yet or it
     * was already restored.
     */
    public Float savedBrightness;
    /**
     * Set once by dispose; from then on onMethodCall answers every call with null.
     */
    public boolean disposed;

    /**
     * activity may be null and is then resolved below, but context and messenger must be non-null.
     */
    public LivenessPlatformView(Context context, int id, Map args, BinaryMessenger messenger, Activity activity) {
        // getClass() here throws NullPointerException on a null context or messenger, so
        // construction fails fast.
        context.getClass();
        messenger.getClass();
        if (activity == null) {
            // Walk the context wrappers to find the hosting activity
            Context current = context;
            while (current instanceof ContextWrapper) {
                if (current instanceof Activity) {
                    activity = (Activity) current;
                    break;
                }
                current = ((ContextWrapper) current).getBaseContext();
            }
            // If no Activity was found in the wrapper chain, the plugin's attached activity is
            // used; it may still be null.
            if (activity == null) {
                activity = LivenessPlugin.attachedActivity;
            }
        }
        this.activity = activity;
        // Strings and the liveness view use the activity when one was found, otherwise the context
        // passed in.
        this.context = this.activity != null ? this.activity : context;
        this.rootLayout = new FrameLayout(context);
        this.livenessView = new LivenessView(this.context);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The view id is passed to buildChannelName with each prefix, so each view instance has
        // channel names tied to its own id.
        this.cameraChannel = new MethodChannel(
                messenger, ParamUtils.buildChannelName(id, "com.advance.liveness/camera_"));
        this.eventChannel = new EventChannel(
                messenger, ParamUtils.buildChannelName(id, "com.advance.liveness/events_"));
        this.pendingEvents = new ArrayList();
        setupLivenessView();
        // Runs before any detection starts; maximizeBrightness returns without effect when no
        // activity or window is available.
        maximizeBrightness();
        registerHandlers();

        rootLayout.addView(livenessView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        LivenessFlowView flowView = livenessView;
        // Only the presence of the key is checked, so a null or empty signatureId still starts
        // detection, and createConfig then turns that empty value into null.
        if (args != null && args.containsKey("signatureId")) {
            FlowOptions config = createConfig(args);
            flowView.startDetection(config, this);
        }
    }

    private void setupLivenessView() {
        LivenessFlowView flowView = livenessView;

        // Colour 0 is fully transparent ARGB, so the mask and both oval colours draw nothing over
        // the camera preview.
        flowView.setMaskColor(0);
        flowView.setOvalNormalColor(0);
        flowView.setOvalColor(0);
        flowView.setSoundPlayEnable(true);
    }

    private void maximizeBrightness() {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        // Saving only when nothing is stored keeps a repeated call from recording the full
        // override as the original brightness.
        if (savedBrightness == null) {
            savedBrightness = lp.screenBrightness;
        }
        // BRIGHTNESS_OVERRIDE_FULL is 1.0f, which forces maximum brightness for this window only.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        window.setAttributes(lp);
    }

    private void registerHandlers() {
        cameraChannel.setMethodCallHandler(this);
        eventChannel.setStreamHandler(this);
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void dispose() {
        // Set first so any method call arriving during teardown already takes the early return in
        // onMethodCall.
        disposed = true;
        if (savedBrightness != null) {
            float restored = savedBrightness;
            // Clearing before the window is touched means a second dispose skips the restore
            // instead of applying it again.
            savedBrightness = null;
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.screenBrightness = restored;
                    window.setAttributes(lp);
                }
            }
        }
        pendingEvents.clear();
        cameraChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        // Exceptions from release are swallowed so the layout is still emptied and dispose
        // completes.
        try {
            livenessView.release();
        } catch (Exception ignored) {
        }
        rootLayout.removeAllViews();
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        call.getClass();
        // After dispose, every call succeeds with null instead of reaching the released view, so
        // Dart still gets a reply.
        if (disposed) {
            result.success(null);
            return;
        }

        LivenessFlowView flowView = livenessView;
        String method = call.method;

        switch (method) {
            case "getInitialTip": {
                String tip = context.getString(R.string.liveness_initial_tip);
                tip.getClass();
                result.success(tip);
                break;
            }
            case "setSoundPlayEnable": {
                Boolean enable = call.argument("enable");
                // A missing or null enable argument turns sound on.
                flowView.setSoundPlayEnable(enable != null ? enable.booleanValue() : true);
                result.success(null);
                break;
            }
            case "playSound": {
                flowView.playSoundEffect();
                result.success(null);
                break;
            }
            case "startDetection": {
                try {
                    Object rawArgs = call.arguments;
                    // Non-map arguments become null, which createConfig treats as an empty map, so
                    // every option takes its default.
                    Map cfgMap = rawArgs instanceof Map ? (Map) rawArgs : null;
                    FlowOptions config = createConfig(cfgMap);
                    flowView.startDetection(config, this);
                    result.success(Boolean.TRUE);
                } catch (Exception e) {
                    result.error("START_DETECTION_ERROR", e.getMessage(), null);
                }
                break;
            }
            case "stopDetection": {
                try {
                    // Releases the view just as dispose does, but both channel handlers stay
                    // registered and brightness is left as is.
                    flowView.release();
                    result.success(Boolean.TRUE);
                } catch (Exception e) {
                    result.error("STOP_DETECTION_ERROR", e.getMessage(), null);
                }
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        eventSink = events;
        ArrayList<Map> pending = pendingEvents;
        for (Map event : pending) {
            events.success(event);
        }
        pending.clear();
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    @Override
    public void onUploadFaceDataStart() {
        sendEvent(Collections.singletonMap("type", "uploadStart"));
    }

    @Override
    public void onUploadFaceDataComplete() {
        // Every value is read from CaptureResult's static accessors at the moment this callback
        // fires.
        sendEvent(MapsKt.mapOf(
                new Pair("type", "detectionSuccess"),
                new Pair("isSuccess", CaptureResult.isSuccess()),
                new Pair("livenessId", CaptureResult.getLivenessId()),
                new Pair("code", CaptureResult.getErrorCode()),
                new Pair("message", CaptureResult.getErrorMsg()),
                new Pair("eventId", CaptureResult.getEventId())));
    }

    @Override
    public void onDetectionFailed(DetectionFailure failure, LivenessStage stage) {
        // failedType carries CaptureResult's error code, and stage is sent as the enum name or
        // null.
        sendEvent(MapsKt.mapOf(
                new Pair("type", "detectionFailed"),
                new Pair("failedType", CaptureResult.getErrorCode()),
                new Pair("stage", stage != null ? stage.name() : null),
                new Pair("errorMsg", CaptureResult.getErrorMsg()),
                new Pair("eventId", CaptureResult.getEventId())));
    }

    @Override
    public void onDetectionFrameStateChanged(LivenessStage stage, FrameState frameState) {
        sendEvent(MapsKt.mapOf(
                new Pair("type", "warn"),
                new Pair("stage", stage != null ? stage.name() : null),
                new Pair("warnCode", frameState != null ? frameState.name() : null),
                new Pair("message", getWarnMessage(stage, frameState))));
    }

    @Override
    public void onLivenessStageChanged(LivenessStage livenessStage) {
        // Only BLINK, MOUTH and POS_YAW pick a sound; STILL, other stages and null post nothing.
        Integer soundResId;
        if (livenessStage == null) {
            soundResId = null;
        } else {
            switch (livenessStage) {
                case BLINK:
                    soundResId = R.raw.action_blink;
                    break;
                case MOUTH:
                    soundResId = R.raw.action_open_mouth;
                    break;
                case POS_YAW:
                    soundResId = R.raw.action_turn_head;
                    break;
                case STILL:
                    soundResId = null;
                    break;
                default:
                    soundResId = null;
                    break;
            }
        }
        if (soundResId != null) {
            // The raw sound resource id goes to the main looper as a DispatchTask built with tag
            // 4.
            mainHandler.post(new DispatchTask(4, this, soundResId));
        }

        // A null stage is reported as "NONE" with a null message, since getStageMessage returns
        // null for it.
        String stageName = livenessStage != null ? livenessStage.name() : "NONE";
        sendEvent(MapsKt.mapOf(
                new Pair("type", "stageChanged"),
                new Pair("stage", stageName),
                new Pair("message", getStageMessage(livenessStage))));
    }

    @Override
    public void onActionRemainingTimeChanged(long remainingMillis) {
        // remainingSeconds truncates toward zero, so 2500 ms gives 2 and 999 ms gives 0, while
        // remainingMillis keeps the exact value.
        sendEvent(MapsKt.mapOf(
                new Pair("type", "remainingTime"),
                new Pair("remainingMillis", remainingMillis),
                new Pair("remainingSeconds", (int) (remainingMillis / 1000))));
    }

    @Override
    public void onDetectorInitStart() {
        sendEvent(Collections.singletonMap("type", "initStart"));
    }

    @Override
    public void onDetectorInitComplete(boolean isValid, String errorCode, String message) {
        sendEvent(MapsKt.mapOf(
                new Pair("type", "initComplete"),
                new Pair("isValid", isValid),
                new Pair("errorCode", errorCode),
                new Pair("message", message)));
    }

    /**
     * Returns the localized instruction for the four handled stages, and null for a null or any
     * other stage.
     */
    public String getStageMessage(LivenessStage stage) {
        Context ctx = context;
        if (stage == null) {
            return null;
        }
        switch (stage) {
            case POS_YAW:
                return ctx.getString(R.string.liveness_pos_raw);
            case MOUTH:
                return ctx.getString(R.string.liveness_mouse);
            case BLINK:
                return ctx.getString(R.string.liveness_blink);
            case STILL:
                return ctx.getString(R.string.liveness_still);
            default:
                return null;
        }
    }

    // Maps the frame state's ordinal to a user-facing hint
    private String getWarnMessage(LivenessStage stage, FrameState frameState) {
        // A null frame state gives a null message, which is sent in the warn event as is.
        if (frameState == null) {
            return null;
        }
        Context ctx = context;
        // Ordinals 22 to 25 share one message and 13 reuses the current stage's instruction, while
        // any ordinal without a case, such as 7, yields null.
        switch (frameState.ordinal()) {
            case 1:
                return ctx.getString(R.string.liveness_no_people_face);
            case 2:
                return ctx.getString(R.string.liveness_tip_move_furthre);
            case 3:
                return ctx.getString(R.string.liveness_tip_move_closer);
            case 4:
                return ctx.getString(R.string.liveness_move_face_center);
            case 5:
                return ctx.getString(R.string.liveness_frontal);
            case 6:
            case 12:
                return ctx.getString(R.string.liveness_still);
            case 8:
                return ctx.getString(R.string.liveness_multi_faces);
            case 9:
                return ctx.getString(R.string.liveness_open_eyes);
            case 11:
                return ctx.getString(R.string.liveness_face_occ);
            case 13:
                return getStageMessage(stage);
            case 21:
                return ctx.getString(R.string.liveness_large_yaw);
            case 22:
            case 23:
            case 24:
            case 25:
                return ctx.getString(R.string.liveness_face_move);
            case 26:
                return ctx.getString(R.string.liveness_weak_light);
            case 27:
                return ctx.getString(R.string.liveness_too_light);
            case 34:
                return ctx.getString(R.string.liveness_open_mouth);
            default:
                return null;
        }
    }

    /**
     * Does not write to eventSink itself; the payload is posted to the main looper as a
     * DispatchTask built with tag 3, so callbacks from any thread end up queued there.
     */
    public void sendEvent(Map payload) {
        mainHandler.post(new DispatchTask(3, this, payload));
    }

    /**
     * Builds the FlowOptions from Dart args. Three values are clamped: distantNearTimeout to 10000–60000
     * (5000 becomes 10000), resultPictureSize to 300–1000, and videoWidth to 1–600. The other
     * numbers pass through unclamped. An empty signatureId or userId becomes null, while an empty
     * cameraType or livenessType is kept.
     */
    public static FlowOptions createConfig(Map args) {
        // A null map is replaced by an empty one so every lookup below falls back to its default.
        if (args == null) {
            args = MapsKt.emptyMap();
        }
        // cameraType defaults to "FRONT" when missing or not a String, and an empty string is
        // passed through to toCameraType.
        int cameraType = ParamUtils.toCameraType(
                extractString(args, "cameraType", "FRONT", true));
        boolean detectOcclusion = extractBoolean(args, "detectOcclusion", false);
        String livenessType = extractString(args, "livenessType", null, true);
        String signatureId = extractString(args, "signatureId", null, false);
        String userId = extractString(args, "userId", null, false);
        // 75000 becomes 60000, and a missing value gives 50000, which is already within range.
        int distantNearTimeout = extractInt(args, "distantNearTimeout", 50000, 10000, 60000);
        // Full int bounds make these clamps no-ops, so any value passes through after intValue().
        int silentTimeout = extractInt(args, "silentTimeout", 50000, Integer.MIN_VALUE, Integer.MAX_VALUE);
        int actionTimeout = extractInt(args, "actionTimeout", 10000, Integer.MIN_VALUE, Integer.MAX_VALUE);
        long prepareMillSeconds = extractLong(args, "prepareMillSeconds", 0L);
        int resultPictureSize = extractInt(args, "resultPictureSize", 600, 300, 1000);
        int maxRecordVideoSeconds = extractInt(args, "maxRecordVideoSeconds", 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        // 0 or a negative width becomes 1, and 800 becomes 600.
        int videoWidth = extractInt(args, "videoWidth", 420, 1, 600);

        FlowOptions config = new FlowOptions();
        config.cameraType = cameraType;
        config.detectOcclusion = detectOcclusion;
        config.userId = userId;
        // A fresh DetectionOptions is created, so none of the Dart args reach it.
        config.options = new aai.liveness.DetectionOptions();
        config.resultPictureSize = resultPictureSize;
        config.actionTimeout = actionTimeout;
        config.distantNearTimeout = distantNearTimeout;
        config.silentTimeout = silentTimeout;
        config.maxRecordVideoSeconds = maxRecordVideoSeconds;
        config.livenessType = livenessType;
        config.prepareMillSeconds = prepareMillSeconds;
        config.signatureId = signatureId;
        config.videoWidth = videoWidth;
        return config;
    }

    // Returns the string value, or the fallback when missing (or empty, unless allowed)
    private static String extractString(Map args, String key, String fallback, boolean allowEmpty) {
        Object value = args.get(key);
        if (!(value instanceof String)) {
            return fallback;
        }
        String text = (String) value;
        // Only empty strings are rejected here, so whitespace-only text is kept.
        if (!allowEmpty && text.length() <= 0) {
            return fallback;
        }
        return text;
    }

    private static boolean extractBoolean(Map args, String key, boolean fallback) {
        Object value = args.get(key);
        // Only real Booleans count, so a string such as "true" falls back to the default.
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : fallback;
    }

    private static int extractInt(Map args, String key, int fallback, int min, int max) {
        Object value = args.get(key);
        if (!(value instanceof Number)) {
            return fallback;
        }
        // Any Number is accepted and cut to int before clamping, so 750.9 gives 750 for
        // resultPictureSize, and 200 is raised to 300.
        return Math.min(Math.max(((Number) value).intValue(), min), max);
    }

    private static long extractLong(Map args, String key, long fallback) {
        Object value = args.get(key);
        // Any Number is accepted, so a Dart double is truncated toward zero, and a non-number
        // gives the fallback.
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }
}
