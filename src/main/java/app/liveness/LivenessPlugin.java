package app.liveness;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.example.liveness_plugin.LivenessActivity;

import eb.x_2;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import h0.i2_2;

import java.util.HashMap;
import java.util.Map;

import kc.j_2;

import l8.u_2;

import lc.n_2;
import lc.q_2;

import app.capture.CaptureResult;
import app.capture.LivenessSdk;

/** Bridges the liveness method channel and the camera platform view. */
public final class LivenessPlugin implements hc.b, n_2, ic.a_2, q_2 {

    /**
     * Request code that marks results from the official activity; a() ignores every other code.
     */
    private static final int REQ_OFFICIAL = 19542;

    public Context appContext;
    public x_2 methodChannel;
    public Activity activity;
    public ic.b activityBinding;

    /**
     * Non-null while a detection waits for its reply, which keeps a second start from running.
     */
    public static j_2 pendingResult;
    public static Map pendingConfig;

    // The LivenessActivity currently shown, if any.
    public static LivenessActivity liveActivity;

    // Activity the plugin is currently attached to.
    public static Activity attachedActivity;

    // Instance attached to the engine, if any.
    public static LivenessPlugin instance;

    @Override
    public void onAttachedToEngine(hc.a_2 binding) {
        methodChannel = new x_2(binding.c, "liveness_plugin");
        methodChannel.c0(this);
        appContext = binding.a;
        instance = this;
        // The supplier reads attachedActivity each time it is called, so views see the current
        // activity, or null while detached.
        binding.e.d("com.advance.liveness/camera_view",
                new LivenessViewFactory(binding.c, () -> attachedActivity));
    }

    @Override
    public void onDetachedFromEngine(hc.a_2 binding) {
        methodChannel.c0(null);
        appContext = null;
        // Only clears the static if it still points here, so a newer instance is not cleared by an
        // older detach.
        if (instance == this) instance = null;
    }

    @Override
    public void onAttachedToActivity(ic.b binding) {
        activityBinding = binding;
        i2_2 pluginBinding = (i2_2) binding;
        activity = (Activity) pluginBinding.b;
        attachedActivity = activity;
        // Registers this plugin with the binding so a() can receive results; the s(this) calls on
        // detach undo it.
        pluginBinding.b(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Unregister before dropping the binding so the old activity no longer calls back into
        // this plugin.
        if (activityBinding != null) {
            ((i2_2) activityBinding).s(this);
        }
        activityBinding = null;
        activity = null;
        attachedActivity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ic.b binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (activityBinding != null) {
            ((i2_2) activityBinding).s(this);
        }
        activityBinding = null;
        activity = null;
        attachedActivity = null;
    }

    @Override
    public void N(u_2 call, j_2 result) {
        // Unknown method names fall through to result.a().
        switch ((String) call.b_2) {
            case "initSDKOfLicense": {
                String market = (String) call.o("market");
                // An empty market is rejected the same as a missing one.
                if (market == null || market.length() == 0) {
                    result.c("INVALID_ARGUMENT", "market is required", null);
                    return;
                }
                if (appContext == null) {
                    result.c("CONTEXT_UNAVAILABLE", "application context is not ready", null);
                    return;
                }
                // Init needs an Application, not just any Context.
                Application application = appContext instanceof Application
                        ? (Application) appContext : null;
                if (application == null) {
                    result.c("APPLICATION_UNAVAILABLE", "application context is not an Application", null);
                    return;
                }
                try {
                    // Any IllegalArgumentException in this block, including one from init, is
                    // reported as INVALID_MARKET.
                    int marketCode = io.flutter.view.f_2.x(market);
                    f.c_2 cfg = new f.d();
                    cfg.a = marketCode;
                    LivenessSdk.init(cfg, application);
                    Pair successPair = new Pair("success", Boolean.TRUE);
                    Pair supportedPair = new Pair("deviceSupported", LivenessSdk.isDeviceSupportLiveness());
                    String nativeVersion = LivenessSdk.getNativeVersion();
                    // A null native version is sent as "" so the map always holds a string.
                    Pair[] pairs = {
                            successPair,
                            supportedPair,
                            new Pair("nativeVersion", nativeVersion != null ? nativeVersion : "")};
                    Map out = new HashMap<>(MapsKt.mapCapacity(3));
                    for (Pair pair : pairs) {
                        out.put(pair.getFirst(), pair.getSecond());
                    }
                    result.b(out);
                } catch (IllegalArgumentException e) {
                    result.c("INVALID_MARKET", "unknown market: " + market, null);
                } catch (Exception e) {
                    String message = e.getMessage();
                    result.c("INIT_FAILED", message != null ? message : "init sdk failed", null);
                }
                break;
            }
            case "setLicenseAndCheck": {
                String license = (String) call.o("license");
                if (license == null) {
                    result.c("INVALID_ARGUMENT", "license is required", null);
                    return;
                }
                try {
                    String nativeInfo = LivenessSdk.setLicenseAndCheck(license);
                    result.b(nativeInfo);
                } catch (Exception e) {
                    String message = e.getMessage();
                    result.c("LICENSE_CHECK_FAILED", message != null ? message : "license check failed", null);
                }
                break;
            }
            case "getSDKVersion": {
                try {
                    result.b(LivenessSdk.getSDKVersion());
                } catch (Exception e) {
                    String message = e.getMessage();
                    result.c("VERSION_UNAVAILABLE", message != null ? message : "get sdk version failed", null);
                }
                break;
            }
            case "startLivenessDetection": {
                // Only one detection may run at a time.
                if (pendingResult != null) {
                    result.c("DETECTION_IN_PROGRESS", "a liveness detection is already running", null);
                    return;
                }
                Map config = (Map) call.o("config");
                if (config == null) {
                    result.c("INVALID_ARGUMENT", "config is required", null);
                    return;
                }
                Activity current = activity;
                if (current == null) {
                    result.c("NO_ACTIVITY", "cannot start liveness activity", null);
                    return;
                }
                Object useOfficialValue = config.get("useOfficialUi");
                // Only a Boolean true selects the official UI; a missing key or any other type
                // uses the custom activity.
                Boolean useOfficial = useOfficialValue instanceof Boolean ? (Boolean) useOfficialValue : null;
                if (useOfficial != null && useOfficial) {
                    try {
                        f.b liveConfig = buildConfig(config);
                        Intent intent = new Intent(current, aai.liveness.activity.LivenessActivity.class);
                        intent.putExtra("livenessConfigs", liveConfig);
                        // Set before starting so a() can find it; the catch clears it so a failed
                        // start does not block later ones.
                        pendingResult = result;
                        current.startActivityForResult(intent, REQ_OFFICIAL);
                    } catch (Exception e) {
                        pendingResult = null;
                        result.c("START_FAILED", "failed to start official liveness activity: " + e.getMessage(), null);
                    }
                } else {
                    // startActivity carries no request code, so a() never clears these for this
                    // path.
                    pendingConfig = config;
                    current.startActivity(new Intent(current, LivenessActivity.class));
                    pendingResult = result;
                }
                break;
            }
            case "getLatestDetectionResult": {
                try {
                    result.b(buildResultMap());
                } catch (Exception e) {
                    // Any failure is answered with null rather than an error.
                    result.b(null);
                }
                break;
            }
            case "notifyBusinessVerifyComplete": {
                Boolean success = (Boolean) call.o("success");
                // Read the static once so the null check and the post use the same page.
                final LivenessActivity live = liveActivity;
                if (live != null) {
                    // Hand the completion over to the shown page on its handler.
                    live.mainHandler.post(new LivenessStepRunnable(live, 4));
                }
                // Replies even when no page is shown.
                result.b(null);
                break;
            }
            default:
                result.a();
                break;
        }
    }

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        // Returning false leaves other request codes to other listeners.
        if (requestCode != REQ_OFFICIAL) return false;
        j_2 r = pendingResult;
        // Cleared before replying so a new detection can start; with no waiting result the request
        // is still consumed.
        pendingResult = null;
        pendingConfig = null;
        if (r == null) return true;

        // Cancel is reported as USER_GIVE_UP whatever the SDK state holds.
        if (resultCode == Activity.RESULT_CANCELED) {
            Map cancelled = MapsKt.mapOf(new Pair[]{
                    new Pair("isSuccess", Boolean.FALSE),
                    new Pair("code", "USER_GIVE_UP"),
                    new Pair("message", "User cancelled")});
            r.b(cancelled);
            return true;
        }

        boolean isSuccess = CaptureResult.isSuccess();
        Map<String, Object> out = buildResultMap();
        // A failure always carries a code: DETECTION_FAILED when the SDK gave none.
        if (!isSuccess && out.get("code") == null) {
            out.put("code", "DETECTION_FAILED");
        }
        r.b(out);
        return true;
    }

    /**
     * Reads the SDK's current state; any value may be null.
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
    public static f.b buildConfig(Map config) {
        Object o0 = config.get("livenessType");
        String typeName = o0 instanceof String ? (String) o0 : null;

        Object o1 = config.get("cameraType");
        String cameraType = o1 instanceof String ? (String) o1 : null;
        // Exact, case-sensitive match: "BACK" gives 2; anything else, or no value, gives 1.
        int cameraFacing = (cameraType != null && cameraType.equals("BACK")) ? 2 : 1;

        Object o2 = config.get("detectOcclusion");
        Boolean occlusionFlag = o2 instanceof Boolean ? (Boolean) o2 : null;
        boolean detectOcclusion = occlusionFlag != null ? occlusionFlag : false;

        Object o3 = config.get("signatureId");
        String signatureId = o3 instanceof String ? (String) o3 : null;

        Object o4 = config.get("userId");
        String userId = o4 instanceof String ? (String) o4 : null;

        Object o5 = config.get("actionTimeout");
        Number actionTimeoutNumber = o5 instanceof Number ? (Number) o5 : null;
        // Defaults to 10000; intValue truncates, so 1500.7 becomes 1500.
        int actionTimeout = actionTimeoutNumber != null ? actionTimeoutNumber.intValue() : 10000;

        Object o6 = config.get("silentTimeout");
        Number silentTimeoutNumber = o6 instanceof Number ? (Number) o6 : null;
        // Defaults to 50000 when missing or not a number.
        int silentTimeout = silentTimeoutNumber != null ? silentTimeoutNumber.intValue() : 50000;

        // Clamped to the range 10000..60000 ms when given.
        int livenessTotalTimeOut = 50000;
        Object o7 = config.get("distantNearTimeout");
        Number totalTimeoutNumber = o7 instanceof Number ? (Number) o7 : null;
        if (totalTimeoutNumber != null) {
            int value = totalTimeoutNumber.intValue();
            // For example 5000 becomes 10000 and 90000 becomes 60000; without the key the default
            // 50000 is used.
            if (value > 60000) value = 60000;
            if (value < 10000) value = 10000;
            livenessTotalTimeOut = value;
        }

        Object o8 = config.get("prepareMillSeconds");
        Number prepareNumber = o8 instanceof Number ? (Number) o8 : null;
        // Defaults to 0 when missing or not a number.
        long prepareMillSeconds = prepareNumber != null ? prepareNumber.longValue() : 0;

        f.b cfg = new f.b();
        cfg.a = cameraFacing;
        cfg.c = detectOcclusion;
        cfg.d = userId;
        cfg.e = new f.a_2();
        cfg.f = 600;
        cfg.g = actionTimeout;
        cfg.J = livenessTotalTimeOut;
        cfg.K = silentTimeout;
        cfg.L = 0;
        cfg.M = typeName;
        cfg.N = prepareMillSeconds;
        cfg.b = signatureId;
        cfg.O = 420;
        return cfg;
    }
}
