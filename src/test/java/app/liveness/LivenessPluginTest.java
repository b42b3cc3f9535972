/*
 * Calls the liveness_plugin method channel of a MainActivity as Dart would, against a locally
 * started SdkBackend whose received requests and routes the tests use. call turns every answer
 * into one object: the success value, "code: message" for an error, or "not implemented". answer
 * polls the main looper for about three seconds and returns "no reply" if nothing came. Some
 * methods answer only later, such as startLivenessDetection once the started activity returns, so
 * answer is also called on its own to collect the delayed reply. The static
 * LivenessPlugin.pendingResult is cleared before each launch.
 */
package app.liveness;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dramelor.inti_presta.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sdk.SdkConfig;
import server.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class LivenessPluginTest {
    private SdkBackend backend;
    private MainActivity activity;
    private final List<Object> replies = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        backend = new SdkBackend();
        // Set before the activity is built, so the plugin talks to this backend from the start.
        SdkConfig.baseUrl = backend.url();
        LivenessPlugin.pendingResult = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Calls liveness_plugin as Dart would; the reply, or null when none came. */
    private Object call(String method, Object args) throws InterruptedException {
        activity.messenger.handlers.get("liveness_plugin").onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object value) { replies.add(value); }
            public void error(String code, String message, Object details) { replies.add(code + ": " + message); }
            public void notImplemented() { replies.add("not implemented"); }
        });
        return answer();
    }

    private Object answer() throws InterruptedException {
        for (int i = 0; i < 300 && replies.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // "no reply" differs from null because a success carrying null, as
        // notifyBusinessVerifyComplete gives, is still a reply.
        return replies.isEmpty() ? "no reply" : replies.remove(0);
    }

    @Test
    public void initSdkChecksTheMarketAndReportsTheDevice() throws Exception {
        // A missing market and an empty one get the same INVALID_ARGUMENT error; only a non-empty
        // unknown name reaches INVALID_MARKET.
        assertEquals("INVALID_ARGUMENT: market is required", call("initSDKOfLicense", Collections.emptyMap()));
        assertEquals("INVALID_ARGUMENT: market is required", call("initSDKOfLicense", Collections.singletonMap("market", "")));
        assertEquals("INVALID_MARKET: unknown market: ATLANTIS", call("initSDKOfLicense", Collections.singletonMap("market", "ATLANTIS")));
        Map reply = (Map) call("initSDKOfLicense", Collections.singletonMap("market", "INDONESIA"));
        assertEquals(Boolean.TRUE, reply.get("success"));
        // Under Robolectric the device is reported as unsupported, yet init still succeeds and
        // reports the native model version.
        assertEquals(Boolean.FALSE, reply.get("deviceSupported"));
        assertEquals(SdkConfig.getNativeModelVersion(), reply.get("nativeVersion"));
    }

    @Test
    public void licenceCheckIsRefused() throws Exception {
        assertEquals("INVALID_ARGUMENT: license is required", call("setLicenseAndCheck", Collections.emptyMap()));
        Object reply = call("setLicenseAndCheck", Collections.singletonMap("license", "any-licence"));
        assertNotEquals("SUCCESS", reply);
        // Exactly one request reached the backend, so the licence was sent before the refusal; the
        // earlier missing-licence call sent nothing.
        assertEquals(1, backend.received.size());
        // A server of the caller's own that answers success: the answer fails verification.
        backend.route("/elsewhere/auth_check", body -> "{\"success\":true,\"code\":\"SUCCESS\"}");
        // Only the base URL changes, so the same auth_check path is now requested under
        // /elsewhere, where the route answers with success.
        SdkConfig.baseUrl = backend.url() + "/elsewhere";
        assertEquals("=0UQSFEUf9kTfJ1TSJVRx0UQSFEUf9kTfJ1TSJVR", call("setLicenseAndCheck", Collections.singletonMap("license", "any-licence")));
    }

    @Test
    public void versionAndLatestResultComeFromTheSdkState() throws Exception {
        assertEquals(SdkConfig.getSdkVersion(), call("getSDKVersion", null));
        // SdkConfig is static, so the error code set here is reset to null at the end of the test.
        // getLatestDetectionResult reads it back as code, with isSuccess false.
        SdkConfig.setErrorCodeValue("FACE_MISSING");
        Map result = (Map) call("getLatestDetectionResult", null);
        assertEquals(Boolean.FALSE, result.get("isSuccess"));
        assertEquals("FACE_MISSING", result.get("code"));
        assertTrue(result.containsKey("livenessId") && result.containsKey("message") && result.containsKey("eventId"));
        SdkConfig.setErrorCodeValue(null);
    }

    @Test
    public void startLivenessDetectionGuardsAndAnswersWithTheOfficialResult() throws Exception {
        assertEquals("INVALID_ARGUMENT: config is required", call("startLivenessDetection", Collections.emptyMap()));
        Map<String, Object> config = new HashMap<>();
        config.put("useOfficialUi", true);
        // BACK and 5000 go in here; the official config checked below carries cameraType 2 and
        // distantNearTimeout 10000.
        config.put("cameraType", "BACK");
        config.put("distantNearTimeout", 5000);
        // With useOfficialUi the call gives no reply yet; the result is held until the started
        // activity returns.
        assertEquals("no reply", call("startLivenessDetection", Collections.singletonMap("config", config)));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(aai.liveness.activity.LivenessActivity.class.getName(), started.intent.getComponent().getClassName());
        // callOnActivityResult below must reuse this request code for the result to reach the held
        // call.
        assertEquals(19542, started.requestCode);
        aai.liveness.LivenessConfig official = (aai.liveness.LivenessConfig) started.intent.getSerializableExtra("livenessConfigs");
        assertEquals(2, official.cameraType);
        assertEquals(10000, official.distantNearTimeout);
        // While the first detection is pending, a second start is refused at once.
        assertEquals("DETECTION_IN_PROGRESS: a liveness detection is already running",
                call("startLivenessDetection", Collections.singletonMap("config", config)));
        // A cancelled result with an empty intent is answered as USER_GIVE_UP with isSuccess
        // false. This releases the pending call, so the later start is not refused as in progress.
        shadowOf(activity).callOnActivityResult(19542, Activity.RESULT_CANCELED, new Intent());
        Map cancelled = (Map) answer();
        assertEquals("USER_GIVE_UP", cancelled.get("code"));
        assertEquals(Boolean.FALSE, cancelled.get("isSuccess"));

        // Detached for a configuration change, the plugin has no activity to start from.
        LivenessPlugin.instance.onDetachedFromActivityForConfigChanges();
        assertEquals("NO_ACTIVITY: cannot start liveness activity", call("startLivenessDetection", Collections.singletonMap("config", config)));
        LivenessPlugin.instance.onReattachedToActivityForConfigChanges(activity.activityBinding);
        // An empty config, without useOfficialUi, starts the plugin's own LivenessActivity instead
        // of the official one, again with no immediate reply.
        assertEquals("no reply", call("startLivenessDetection", Collections.singletonMap("config", Collections.emptyMap())));
        assertEquals(com.example.liveness_plugin.LivenessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notifyWithoutPageAnswersAndOtherMethodsAreNotImplemented() throws Exception {
        // With no liveness page open, notify still answers success with null.
        assertNull(call("notifyBusinessVerifyComplete", Collections.singletonMap("success", true)));
        assertEquals("not implemented", call("getLicenceInfo", null));
    }
}
