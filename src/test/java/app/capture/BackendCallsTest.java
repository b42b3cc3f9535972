package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;

import http.HttpResult;

import java.lang.reflect.Proxy;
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
import tracking.TrackCallback;

@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    private SdkBackend backend;
    private final Object[] reported = new Object[3];
    private final CountDownLatch done = new CountDownLatch(1);

    @Before
    public void startBackend() throws Exception {
        backend = new SdkBackend();
        SdkConfig.baseUrl = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // Records the first call whose arguments start with the given type (a result report).
    private <T> T recorder(Class<T> type, Class<?> first) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (args != null && args.length >= 2 && first.isInstance(args[0]) && done.getCount() > 0) {
                System.arraycopy(args, 0, reported, 0, args.length);
                done.countDown();
            }
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }));
    }

    private void authCheck() throws Exception {
        new CameraLivenessTask(RuntimeEnvironment.getApplication(), new TrackCallback("test"), 0,
                recorder(LivenessCallback.class, Boolean.class)).startCheck();
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void authCheckReachesTheLicenceStandInAndIsRefused() throws Exception {
        authCheck();
        assertEquals(Boolean.FALSE, reported[0]);
        assertEquals("/auth_check", backend.received.get(0).path);
        assertEquals("LICENSE_REFUSED", CaptureResult.getErrorCode());
    }

    @Test
    public void authCheckWithoutAServerIsANetworkError() throws Exception {
        backend.stop();
        authCheck();
        assertEquals(Boolean.FALSE, reported[0]);
        assertTrue(CaptureResult.getErrorCode().startsWith(ErrorCode.AUTH_NETWORK_ERROR.name()));
    }

    @Test
    public void detectionUploadGetsTheServersJudgement() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LivenessDetector2 detector = new LivenessDetector2(activity, null, new TrackCallback("test"),
                recorder(FaceCallback.class, Pair.class));
        detector.persistImage(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3}, "near");
        LivenessDetector2.accessStartDetection(detector, new JSONObject());
        HttpResult result = ((Pair<HttpResult, Integer>) reported[0]).first;
        assertEquals("/detection", backend.received.get(0).path);
        assertEquals("SUCCESS", new JSONObject(result.responseBody).getString("code"));
    }

    @Test
    public void nonSuccessStatusGivesNoBody() {
        HttpResult result = DetectionRunner.send(AsusOaidProvider.LIVENESS_DATA, new byte[]{1, 2, 3}, new TrackCallback("test")).first;
        assertEquals(400, result.timing.httpCode);
        assertNull(result.responseBody);
        assertFalse(result.timing.failedMessage.isEmpty());
    }
}
