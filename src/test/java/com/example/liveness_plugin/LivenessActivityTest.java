package com.example.liveness_plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import app.liveness.LivenessPlugin;

import com.dramelor.inti_presta.MainActivity;
import com.dramelor.inti_presta.R;

import dorsavan.CameraUtils;

import detection.DetectionFailure;
import detection.LivenessStage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.android.controller.ActivityController;

import sdk.SdkConfig;
import server.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class LivenessActivityTest {
    private SdkBackend backend;
    private MainActivity host;
    private final List<Object> replies = new ArrayList<>();
    // Holds the licence check's answer, so that a test acts before the refusal arrives.
    private final CountDownLatch authHeld = new CountDownLatch(1);

    @Before
    public void launch() throws Exception {
        backend = new SdkBackend();
        SdkConfig.baseUrl = backend.url();
        CameraUtils.cameraCount = Integer.MIN_VALUE;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        LivenessPlugin.pendingResult = null;
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.messenger.send("liveness_plugin", "initSDKOfLicense", Collections.singletonMap("market", "INDONESIA"));
    }

    @After
    public void stopBackend() {
        authHeld.countDown();
        backend.stop();
    }

    /** Starts the custom screen as Dart and Android would; the reply arrives in replies. */
    private ActivityController<LivenessActivity> start(Map<String, Object> config) {
        host.messenger.handlers.get("liveness_plugin").N(
                new l8.u_2("startLivenessDetection", Collections.singletonMap("config", config)), new kc.j_2() {
            public void b(Object value) { replies.add(value); }
            public void c(String code, String message, Object details) { replies.add(code); }
            public void a() { replies.add("not implemented"); }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LivenessActivity.class, intent).setup();
    }

    private void holdAuth() {
        backend.route("/auth_check", body -> {
            try {
                authHeld.await();
            } catch (InterruptedException ignored) {
            }
            return null;
        });
    }

    private Map reply() throws InterruptedException {
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (Map) replies.remove(0);
    }

    @Test
    public void aStartEndsInTheRefusedLicenceCheck() throws Exception {
        LivenessActivity screen = start(Collections.emptyMap()).get();
        assertTrue(screen.livenessView.isShown());
        Map result = reply();
        assertEquals(Boolean.FALSE, result.get("isSuccess"));
        assertEquals(SdkConfig.getErrorCodeValue(), result.get("code"));
        assertEquals(View.GONE, screen.authCheckOverlay.getVisibility());
        assertTrue(screen.isFinishing());
        assertTrue(backend.received.toString().contains("auth_check"));
    }

    @Test
    public void leavingBeforeAResultGivesUpAndADestroyedScreenAnswersOnce() throws Exception {
        holdAuth();
        start(Collections.emptyMap()).get().onBackPressed();
        assertEquals("USER_GIVE_UP", reply().get("code"));

        start(Collections.emptyMap()).destroy();
        assertEquals("ACTIVITY_DESTROYED", reply().get("code"));
        shadowOf(getMainLooper()).idle();
        assertTrue(replies.isEmpty());
    }

    @Test
    public void failuresAndUploadResultsAreDelivered() throws Exception {
        holdAuth();
        LivenessActivity screen = start(Collections.emptyMap()).get();
        screen.onDetectionFailed(DetectionFailure.TIMEOUT, LivenessStage.BLINK);
        assertEquals("TIMEOUT", reply().get("code"));
        assertEquals(View.GONE, screen.loadingOverlay.getVisibility());

        screen = start(Collections.emptyMap()).get();
        SdkConfig.setErrorCodeValue(null);
        screen.onUploadFaceDataStart();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.loadingOverlay.getVisibility());
        screen.onUploadFaceDataComplete();
        assertEquals("UPLOAD_FAILED", reply().get("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void actionStagesPlayTheirSoundAndTheBusinessCompletionCloses() throws Exception {
        holdAuth();
        LivenessActivity screen = start(Collections.emptyMap()).get();
        screen.onLivenessStageChanged(LivenessStage.POS_YAW);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.raw.action_turn_head, screen.livenessView.soundRawId);
        screen.onLivenessStageChanged(LivenessStage.MOUTH);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.raw.action_open_mouth, screen.livenessView.soundRawId);
        screen.onLivenessStageChanged(LivenessStage.STILL);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.raw.action_open_mouth, screen.livenessView.soundRawId);

        host.messenger.send("liveness_plugin", "notifyBusinessVerifyComplete", Collections.singletonMap("success", true));
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
