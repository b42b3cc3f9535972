/*
 * Connects a Flutter method channel named "liveness_plugin" to a liveness SDK and registers a
 * camera platform view whose factory reads the currently attached activity on demand. The engine
 * and activity lifecycle callbacks keep the channel, context, activity and activity-result
 * listener in step, and they mirror the activity and this instance into static fields. Method
 * calls initialise the SDK, check a license, report versions and start a detection. A detection
 * runs either in an SDK activity launched for a result, answered later in onActivityResult(), or
 * in LivenessActivity, with the config left in pendingConfig. A non-null pendingResult marks a
 * detection in flight and blocks a second one.
 */
package app.liveness;

import aai.liveness.DefaultInitConfig;
import aai.liveness.DetectionOptions;
import aai.liveness.InitConfig;
import aai.liveness.LivenessConfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.example.liveness_plugin.LivenessActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

import app.capture.CaptureResult;
import app.capture.LivenessSdk;

import sdk.SdkCodes;

/** Bridges the liveness method channel and the camera platform view. */
public final class LivenessPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {

    /**
     * Request code that marks results from the official activity; onActivityResult() ignores every
     * other code.
     */
    private static final int REQ_OFFICIAL = 19542;

    /**
     * Set on engine attach and cleared on engine detach; initSDKOfLicense needs it to be an
     * Application instance.
     */
    public Context appContext;
    public MethodChannel methodChannel;
    /**
     * Launch point for startLivenessDetection; null between an activity detach and the next
     * attach, which makes that call fail with NO_ACTIVITY.
     */
    public Activity activity;
    public ActivityPluginBinding activityBinding;

    /**
     * Flutter reply still waiting for a detection outcome; while it is non-null,
     * startLivenessDetection refuses with DETECTION_IN_PROGRESS, and only onActivityResult()
     * clears it.
     */
    public static Result pendingResult;
    /**
     * Raw config map kept for the custom-UI path; onActivityResult() clears it together with
     * pendingResult.
     */
    public static Map pendingConfig;

    // The LivenessActivity currently shown, if any.
    public static LivenessActivity liveActivity;

    // Activity the plugin is currently attached to.
    public static Activity attachedActivity;

    // Instance attached to the engine, if any.
    public static LivenessPlugin instance;

    /**
     * The view factory gets a supplier rather than an activity, so each view created later sees
     * whatever attachedActivity holds at that moment, including null.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "liveness_plugin");
        methodChannel.setMethodCallHandler(this);
        appContext = binding.getApplicationContext();
        instance = this;
        binding.getPlatformViewRegistry().registerViewFactory("com.advance.liveness/camera_view",
                new LivenessViewFactory(binding.getBinaryMessenger(), () -> attachedActivity));
    }

    /**
     * Clears instance only when it still points here, so an instance attached to another engine in
     * the meantime is left in place.
     */
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
        appContext = null;
        if (instance == this) instance = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        activity = binding.getActivity();
        attachedActivity = activity;
        // Registers this plugin with the binding so onActivityResult() can receive results; the
        // removeActivityResultListener(this) calls on detach undo it.
        binding.addActivityResultListener(this);
    }

    /**
     * Drops the listener and every activity reference; onReattachedToActivityForConfigChanges()
     * restores them through onAttachedToActivity().
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(this);
        }
        activityBinding = null;
        activity = null;
        attachedActivity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Reattaching follows the same path as a first attach, so the result listener is
        // registered again on the new binding.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(this);
        }
        activityBinding = null;
        activity = null;
        attachedActivity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // Unknown method names fall through to result.notImplemented().
        switch (call.method) {
            case "initSDKOfLicense": {
                String market = call.argument("market");
                // Empty and missing market are rejected before the context checks, so they report
                // INVALID_ARGUMENT even when no context is ready.
                if (market == null || market.length() == 0) {
                    result.error("INVALID_ARGUMENT", "market is required", null);
                    return;
                }
                if (appContext == null) {
                    result.error("CONTEXT_UNAVAILABLE", "application context is not ready", null);
                    return;
                }
                // The SDK init takes an Application, so a plain Context from the binding is
                // refused rather than wrapped.
                Application application = appContext instanceof Application
                        ? (Application) appContext : null;
                if (application == null) {
                    result.error("APPLICATION_UNAVAILABLE", "application context is not an Application", null);
                    return;
                }
                try {
                    // An IllegalArgumentException from any step in this try block, not only from
                    // the market lookup, is reported as INVALID_MARKET.
                    int marketCode = SdkCodes.marketCode(market);
                    InitConfig cfg = new DefaultInitConfig();
                    cfg.marketCode = marketCode;
                    LivenessSdk.init(cfg, application);
                    // The reply carries three keys; a null native version is sent as an empty
                    // string so the Dart side always receives a String.
                    Pair successPair = new Pair("success", Boolean.TRUE);
                    Pair supportedPair = new Pair("deviceSupported", LivenessSdk.isDeviceSupportLiveness());
                    String nativeVersion = LivenessSdk.getNativeVersion();
                    Pair[] pairs = {
                            successPair,
                            supportedPair,
                            new Pair("nativeVersion", nativeVersion != null ? nativeVersion : "")};
                    // mapCapacity(3) sizes the map for the three pairs so filling it does not
                    // trigger a resize.
                    Map out = new HashMap<>(MapsKt.mapCapacity(3));
                    for (Pair pair : pairs) {
                        out.put(pair.getFirst(), pair.getSecond());
                    }
                    result.success(out);
                } catch (IllegalArgumentException e) {
                    result.error("INVALID_MARKET", "unknown market: " + market, null);
                } catch (Exception e) {
                    String message = e.getMessage();
                    result.error("INIT_FAILED", message != null ? message : "init sdk failed", null);
                }
                break;
            }
            case "setLicenseAndCheck": {
                String license = call.argument("license");
                if (license == null) {
                    result.error("INVALID_ARGUMENT", "license is required", null);
                    return;
                }
                try {
                    // The string returned by the SDK is forwarded unchanged; any exception becomes
                    // LICENSE_CHECK_FAILED, with a fallback message when it has none.
                    String nativeInfo = LivenessSdk.setLicenseAndCheck(license);
                    result.success(nativeInfo);
                } catch (Exception e) {
                    String message = e.getMessage();
                    result.error("LICENSE_CHECK_FAILED", message != null ? message : "license check failed", null);
                }
                break;
            }
            case "getSDKVersion": {
                try {
                    result.success(LivenessSdk.getSDKVersion());
                } catch (Exception e) {
                    String message = e.getMessage();
                    result.error("VERSION_UNAVAILABLE", message != null ? message : "get sdk version failed", null);
                }
                break;
            }
            case "startLivenessDetection": {
                // Only one detection may wait for an outcome at a time; this check runs before any
                // argument is read.
                if (pendingResult != null) {
                    result.error("DETECTION_IN_PROGRESS", "a liveness detection is already running", null);
                    return;
                }
                Map config = call.argument("config");
                if (config == null) {
                    result.error("INVALID_ARGUMENT", "config is required", null);
                    return;
                }
                Activity current = activity;
                if (current == null) {
                    result.error("NO_ACTIVITY", "cannot start liveness activity", null);
                    return;
                }
                // Only a Boolean true selects the SDK activity; a missing key, false, or a
                // non-Boolean value such as the string "true" takes the LivenessActivity path.
                Object useOfficialValue = config.get("useOfficialUi");
                Boolean useOfficial = useOfficialValue instanceof Boolean ? (Boolean) useOfficialValue : null;
                if (useOfficial != null && useOfficial) {
                    try {
                        LivenessConfig liveConfig = buildConfig(config);
                        // The fully qualified name picks the SDK's activity, not the
                        // LivenessActivity imported at the top, and the built config travels as
                        // the "livenessConfigs" extra.
                        Intent intent = new Intent(current, aai.liveness.activity.LivenessActivity.class);
                        intent.putExtra("livenessConfigs", liveConfig);
                        // Set before starting so onActivityResult() can find it; the catch clears it
                        // so a failed start does not block later ones.
                        pendingResult = result;
                        current.startActivityForResult(intent, REQ_OFFICIAL);
                    } catch (Exception e) {
                        pendingResult = null;
                        result.error("START_FAILED", "failed to start official liveness activity: " + e.getMessage(), null);
                    }
                } else {
                    // startActivity carries no request code, so onActivityResult() never clears
                    // these for this path.
                    pendingConfig = config;
                    // pendingResult is assigned only after startActivity returns, so if the launch
                    // throws, the exception leaves the method and no pending reply is recorded.
                    current.startActivity(new Intent(current, LivenessActivity.class));
                    pendingResult = result;
                }
                break;
            }
            case "getLatestDetectionResult": {
                try {
                    // Any exception while reading CaptureResult turns into a null success, never
                    // an error.
                    result.success(buildResultMap());
                } catch (Exception e) {
                    result.success(null);
                }
                break;
            }
            case "notifyBusinessVerifyComplete": {
                Boolean success = call.argument("success");
                // Reads the static field once so the null check and the post act on the same page
                // even if the field changes meanwhile.
                final LivenessActivity live = liveActivity;
                if (live != null) {
                    // Hand the completion over to the shown page on its handler.
                    live.mainHandler.post(new LivenessStepRunnable(live, 4));
                }
                // Replies with null whether or not a page was shown to receive the step.
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets other registered listeners handle request codes that are not
        // REQ_OFFICIAL.
        if (requestCode != REQ_OFFICIAL) return false;
        // The pending reply is taken and both statics are cleared before replying, so a new
        // detection can start even if this reply is never delivered.
        Result pending = pendingResult;
        pendingResult = null;
        pendingConfig = null;
        // Still returns true: the request code is this plugin's, even though nobody is waiting for
        // the answer.
        if (pending == null) return true;

        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled activity is answered with a fixed map and CaptureResult is not read at
            // all.
            Map cancelled = MapsKt.mapOf(new Pair[]{
                    new Pair("isSuccess", Boolean.FALSE),
                    new Pair("code", "USER_GIVE_UP"),
                    new Pair("message", "User cancelled")});
            pending.success(cancelled);
            return true;
        }

        boolean isSuccess = CaptureResult.isSuccess();
        Map<String, Object> out = buildResultMap();
        // Fills in a code only on failure without one; for example isSuccess false with a null
        // error code gives code "DETECTION_FAILED" and keeps the other fields as read.
        if (!isSuccess && out.get("code") == null) {
            out.put("code", "DETECTION_FAILED");
        }
        pending.success(out);
        return true;
    }

    /**
     * Snapshot of five CaptureResult fields under fixed keys; any value except isSuccess may be
     * null and is passed through as is.
     */
    public static HashMap buildResultMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isSuccess", CaptureResult.isSuccess());
        map.put("livenessId", CaptureResult.getLivenessId());
        map.put("code", CaptureResult.getErrorCode());
        map.put("message", CaptureResult.getErrorMsg());
        map.put("eventId", CaptureResult.getEventId());
        return map;
    }

    /** Builds the official activity configuration from the config map. */
    public static LivenessConfig buildConfig(Map config) {
        Object livenessTypeValue = config.get("livenessType");
        // A non-String value is treated like a missing key and yields a null livenessType.
        String typeName = livenessTypeValue instanceof String ? (String) livenessTypeValue : null;

        Object cameraTypeValue = config.get("cameraType");
        String cameraType = cameraTypeValue instanceof String ? (String) cameraTypeValue : null;
        // Only the exact string "BACK" gives 2; "back", "FRONT", a missing key or a non-String all
        // give 1.
        int cameraFacing = (cameraType != null && cameraType.equals("BACK")) ? 2 : 1;

        Object detectOcclusionValue = config.get("detectOcclusion");
        Boolean occlusionFlag = detectOcclusionValue instanceof Boolean ? (Boolean) detectOcclusionValue : null;
        boolean detectOcclusion = occlusionFlag != null ? occlusionFlag : false;

        Object signatureIdValue = config.get("signatureId");
        String signatureId = signatureIdValue instanceof String ? (String) signatureIdValue : null;

        Object userIdValue = config.get("userId");
        String userId = userIdValue instanceof String ? (String) userIdValue : null;

        Object actionTimeoutValue = config.get("actionTimeout");
        Number actionTimeoutNumber = actionTimeoutValue instanceof Number ? (Number) actionTimeoutValue : null;
        // intValue() truncates, so 7500.9 becomes 7500; without a Number the default is 10000.
        int actionTimeout = actionTimeoutNumber != null ? actionTimeoutNumber.intValue() : 10000;

        Object silentTimeoutValue = config.get("silentTimeout");
        Number silentTimeoutNumber = silentTimeoutValue instanceof Number ? (Number) silentTimeoutValue : null;
        int silentTimeout = silentTimeoutNumber != null ? silentTimeoutNumber.intValue() : 50000;

        // Clamped to the range 10000..60000 ms when given.
        int livenessTotalTimeOut = 50000;
        Object totalTimeoutValue = config.get("distantNearTimeout");
        Number totalTimeoutNumber = totalTimeoutValue instanceof Number ? (Number) totalTimeoutValue : null;
        // Examples: 90000 becomes 60000, 5000 becomes 10000, 30000 stays, and with no Number the
        // default 50000 is used unchanged.
        if (totalTimeoutNumber != null) {
            int value = totalTimeoutNumber.intValue();
            if (value > 60000) value = 60000;
            if (value < 10000) value = 10000;
            livenessTotalTimeOut = value;
        }

        Object prepareValue = config.get("prepareMillSeconds");
        Number prepareNumber = prepareValue instanceof Number ? (Number) prepareValue : null;
        // Defaults to 0 when the key is missing or not a Number.
        long prepareMillSeconds = prepareNumber != null ? prepareNumber.longValue() : 0;

        LivenessConfig cfg = new LivenessConfig();
        cfg.cameraType = cameraFacing;
        cfg.detectOcclusion = detectOcclusion;
        cfg.userId = userId;
        cfg.options = new DetectionOptions();
        // Picture size, recording length and video width are fixed here and cannot be set from the
        // config map.
        cfg.resultPictureSize = 600;
        cfg.actionTimeout = actionTimeout;
        cfg.distantNearTimeout = livenessTotalTimeOut;
        cfg.silentTimeout = silentTimeout;
        cfg.maxRecordVideoSeconds = 0;
        cfg.livenessType = typeName;
        cfg.prepareMillSeconds = prepareMillSeconds;
        cfg.signatureId = signatureId;
        cfg.videoWidth = 420;
        return cfg;
    }
}
