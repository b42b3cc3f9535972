/*
 * Runs the capture code against a local SdkBackend and checks both the requests it sends and how
 * the answers, or their absence, land in CaptureResult. Each test gets a fresh backend, and
 * SdkConfig.baseUrl is pointed at it so every request goes there. Callbacks are replaced by
 * recording proxies that store each call's arguments in calls and open the one-shot done latch on
 * the awaited method. request then looks up what the backend received, by path. Because done
 * counts down only once, a test can wait for just one awaited call.
 */
package app.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Pair;

import http.HttpResult;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.SdkConfig;
import server.SdkBackend;
import tracking.TelemetrySession;

@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    private SdkBackend backend;
    /**
     * One telemetry session shared by every object a test builds, so all their reporting goes
     * through the same handle.
     */
    private final TelemetrySession handle = new TelemetrySession("test");
    /**
     * Concurrent because the proxies can be called from worker threads; a repeated call of the
     * same method overwrites the earlier arguments.
     */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    /**
     * A count of one, so only the first awaited call releases it; JUnit builds a new instance per
     * test, which gives each test its own latch.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    @Before
    public void startBackend() throws Exception {
        backend = new SdkBackend();
        // baseUrl is static, so it has to be set again for every new backend; otherwise requests
        // would target the previous, stopped one.
        SdkConfig.baseUrl = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // Records each call by method name; done opens on the awaited one.
    private <T> T recorder(Class<T> type, String awaited) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Methods without parameters get null args; an empty array lets lookups such as
            // calls.get(name)[0] skip a null check.
            calls.put(method.getName(), args == null ? new Object[0] : args);
            if (method.getName().equals(awaited)) {
                done.countDown();
            }
            // A proxy must return something matching the method's return type; a null boolean
            // would fail on unboxing, so false is given, and null serves void and object returns.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }));
    }

    // Telemetry uploads of earlier tests may reach the backend too.
    private SdkBackend.Received request(String path) {
        synchronized (backend.received) {
            // The backend appends to received from its own thread, so the list is locked while it
            // is scanned; only the first match is returned.
            return backend.received.stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
        }
    }

    private void authCheck() throws Exception {
        // The task reports its outcome through reportResult, and authCheck waits up to 20 seconds
        // for that call.
        new CameraLivenessTask(RuntimeEnvironment.getApplication(), handle, 0,
                recorder(LivenessCallback.class, "reportResult")).startCheck();
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The first argument of reportResult is the pass flag, so false means the check did not
        // pass.
        assertEquals(Boolean.FALSE, calls.get("reportResult")[0]);
    }

    private LivenessSession newSession(Activity activity) {
        // The session's callback opens done when the face-data upload completes.
        return new LivenessSession(activity, null, handle, recorder(DetectionCallback.class, "onUploadFaceDataComplete"));
    }

    @Test
    public void authCheckReachesTheLicenceStandInAndIsRefused() throws Exception {
        authCheck();
        assertNotNull(request("/auth_check"));
        // The refusal from the backend ends up as the LICENSE_REFUSED error code.
        assertEquals("LICENSE_REFUSED", CaptureResult.getErrorCode());
    }

    @Test
    public void authCheckWithoutAServerIsANetworkError() throws Exception {
        // Stopping before the check makes the connection fail; stopBackend calls stop a second
        // time afterwards.
        backend.stop();
        authCheck();
        // Compared by prefix because more text may follow the enum name.
        assertTrue(CaptureResult.getErrorCode().startsWith(ErrorCode.AUTH_NETWORK_ERROR.name()));
    }

    @Test
    public void detectionUploadGetsItsAnswerAndTheSessionReportsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FaceDataUploader uploader = new FaceDataUploader(activity, null, handle, newSession(activity));
        // These bytes open with the JPEG start-of-image and APP0 markers, saved under the name
        // near.
        uploader.persistImage(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3}, "near");
        FaceDataUploader.accessStartDetection(uploader, new JSONObject());
        // Running the main looper delivers the results posted there before the assertions read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = new JSONObject(request("/detection").answer);
        assertEquals("SUCCESS", answer.getString("code"));
        assertTrue(CaptureResult.isSuccess());
        // The livenessId in the data object of the backend's answer is what CaptureResult exposes.
        assertEquals(answer.getJSONObject("data").getString("livenessId"), CaptureResult.getLivenessId());
        assertTrue(calls.containsKey("onUploadFaceDataComplete"));
    }

    @Test
    public void trackingImagesUploadCarriesTheSavedImagesAndNothingWithoutThem() throws Exception {
        // Clearing first ensures that images saved by other tests cannot make the first run send
        // anything.
        CaptureResult.clearCache();
        new TrackingUploader.ImageUploadTask(handle).run();
        // With no saved image the task sends no request at all.
        assertNull(request("/event_tracking_upload_image"));
        SdkConfig.saveImage(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3}, null, null, 0L, "near");
        new TrackingUploader.ImageUploadTask(handle).run();
        assertEquals("SUCCESS", new JSONObject(request("/event_tracking_upload_image").answer).getString("code"));
    }

    @Test
    public void uploadAnsweredWithAnErrorStatusIsANetworkError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The backend answers these three bytes with status 400 and no body, as the next two lines
        // check.
        Pair<HttpResult, Integer> result = DetectionRunner.send(Endpoint.DETECTION, new byte[]{1, 2, 3}, handle);
        assertEquals(400, result.first.timing.httpCode);
        assertNull(result.first.responseBody);
        // The HTTP error status alone makes the session record a network error.
        newSession(activity).onDetectionResult(result, 0);
        assertTrue(CaptureResult.getErrorCode().startsWith(ErrorCode.UPLOAD_IMAGE_DATA_NETWORK_ERROR.name()));
    }

    @Test
    public void jsonBodyIsSentAsUtf8() {
        // The escapes produce an accented letter and a CJK character, both multi-byte in UTF-8, so
        // any other encoding would produce different bytes.
        String json = "{\"label\":\"Jos\u00e9 \u674e\"}";
        DetectionRunner.send(Endpoint.EVENT_TRACKING_UPLOAD_IMAGE, json, handle);
        // The raw bytes the backend received must equal the UTF-8 encoding exactly.
        assertArrayEquals(json.getBytes(StandardCharsets.UTF_8), request("/event_tracking_upload_image").body);
    }
}
