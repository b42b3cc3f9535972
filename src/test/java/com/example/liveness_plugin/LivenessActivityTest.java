/*
 * Tests the liveness screen under Robolectric. Each test starts it through the plugin's
 * startLivenessDetection call on an AppHost and builds the activity from the intent the plugin
 * launched. The test then drives the screen's flow callbacks and reads the single reply the plugin
 * sends back. Tests that need the screen to stay open use holdAuth, which parks the backend's
 * licence check until the test ends.
 */
package com.example.liveness_plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.capture.RuntimeState;
import app.liveness.AppHost;

import com.dramelor.inti_presta.R;

import detection.DetectionFailure;
import detection.LivenessStage;

import flow.FlowOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sdk.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class LivenessActivityTest {
    /**
     * A new host is made for each test in launch, so replies and backend routes never carry over
     * from one test to the next.
     */
    private AppHost app;
    // Holds the licence check's answer, so that a test acts before the refusal arrives.
    private final CountDownLatch authHeld = new CountDownLatch(1);

    @Before
    public void launch() throws Exception {
        app = new AppHost();
    }

    @After
    public void stopBackend() {
        // The latch is released before the backend stops; otherwise a request thread parked in
        // holdAuth would stay blocked.
        authHeld.countDown();
        app.backend.stop();
    }

    /** Starts the custom screen as Dart and Android would; the reply arrives in app.replies. */
    private ActivityController<LivenessActivity> start(Map<String, Object> config) {
        app.call("startLivenessDetection", Collections.singletonMap("config", config));
        // The plugin launches the screen from the host activity, so its intent is taken from the
        // shadow and the screen gets the same extras.
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        // setup runs create, start and resume, so the screen is already on show when the test gets
        // it.
        return Robolectric.buildActivity(LivenessActivity.class, intent).setup();
    }

    private void holdAuth() {
        // Every /auth_check request now waits on authHeld until stopBackend releases it, and then
        // gets a null body. During the test the check never answers, so only the test's own calls
        // can end the screen.
        app.backend.route("/auth_check", body -> {
            try {
                authHeld.await();
            } catch (InterruptedException ignored) {
            }
            return null;
        });
    }

    @Test
    public void aStartEndsInTheRefusedLicenceCheck() throws Exception {
        LivenessActivity screen = start(Collections.emptyMap()).get();
        // Without holdAuth the backend's default check refuses. The screen shows first. The reply
        // then has isSuccess false and the code SdkConfig holds, the check overlay is hidden and
        // the screen finishes.
        assertTrue(screen.livenessView.isShown());
        Map result = app.reply();
        assertEquals(Boolean.FALSE, result.get("isSuccess"));
        assertEquals(SdkConfig.getErrorCodeValue(), result.get("code"));
        assertEquals(View.GONE, screen.authCheckOverlay.getVisibility());
        assertTrue(screen.isFinishing());
        assertTrue(app.backend.received.toString().contains("auth_check"));
    }

    @Test
    public void leavingBeforeAResultAsksThenGivesUpAndADestroyedScreenAnswersOnce() throws Exception {
        holdAuth();
        // Back before any result only asks. No reply is sent until the dialog's positive button is
        // pressed, and that answers USER_GIVE_UP.
        start(Collections.emptyMap()).get().onBackPressed();
        assertTrue(app.replies.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("USER_GIVE_UP", app.reply().get("code"));

        // Destroying an open screen answers ACTIVITY_DESTROYED. Running the queued main-thread
        // work afterwards adds no second reply.
        start(Collections.emptyMap()).destroy();
        assertEquals("ACTIVITY_DESTROYED", app.reply().get("code"));
        shadowOf(getMainLooper()).idle();
        assertTrue(app.replies.isEmpty());
    }

    @Test
    public void failuresAndUploadResultsAreDelivered() throws Exception {
        holdAuth();
        LivenessActivity screen = start(Collections.emptyMap()).get();
        // A failure is answered with its name as the code, here TIMEOUT, and the loading overlay
        // is hidden.
        screen.onDetectionFailed(DetectionFailure.TIMEOUT, LivenessStage.BLINK);
        assertEquals("TIMEOUT", app.reply().get("code"));
        assertEquals(View.GONE, screen.loadingOverlay.getVisibility());

        screen = start(Collections.emptyMap()).get();
        // With the error code value cleared, finishing the upload is answered UPLOAD_FAILED. The
        // overlay shown at upload start is checked only after the main looper has run the queued
        // work.
        SdkConfig.setErrorCodeValue(null);
        screen.onUploadFaceDataStart();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.loadingOverlay.getVisibility());
        screen.onUploadFaceDataComplete();
        assertEquals("UPLOAD_FAILED", app.reply().get("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void actionStagesPlayTheirSoundAndTheBusinessCompletionCloses() throws Exception {
        holdAuth();
        LivenessActivity screen = start(Collections.emptyMap()).get();
        // POS_YAW plays the turn-head sound and MOUTH the open-mouth one. STILL plays nothing new,
        // so the last sound id stays.
        screen.onLivenessStageChanged(LivenessStage.POS_YAW);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.raw.action_turn_head, screen.livenessView.soundRawId);
        screen.onLivenessStageChanged(LivenessStage.MOUTH);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.raw.action_open_mouth, screen.livenessView.soundRawId);
        screen.onLivenessStageChanged(LivenessStage.STILL);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.raw.action_open_mouth, screen.livenessView.soundRawId);

        // The business result comes from Dart on the liveness_plugin channel, and success true
        // closes the screen.
        app.activity.messenger.send("liveness_plugin", "notifyBusinessVerifyComplete", Collections.singletonMap("success", true));
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theConfigIsReadWithItsDefaultsAndClamps() throws Exception {
        holdAuth();
        // Each config value and what it becomes: BACK gives camera type 2, an empty userId becomes
        // null, distantNearTimeout 5000 is raised to 10000, silentTimeout 12.7 is cut to 12,
        // resultPictureSize 2000 is capped at 1000 and videoWidth 0 becomes 1. The missing
        // actionTimeout defaults to 10000.
        Map<String, Object> config = new HashMap<>();
        config.put("cameraType", "BACK");
        config.put("userId", "");
        config.put("distantNearTimeout", 5000);
        config.put("silentTimeout", 12.7);
        config.put("resultPictureSize", 2000);
        config.put("videoWidth", 0);
        start(config);
        // RuntimeState holds the options read by the latest start.
        FlowOptions options = RuntimeState.getConfig();
        assertEquals(2, options.cameraType);
        assertEquals(null, options.userId);
        assertEquals(10000, options.distantNearTimeout);
        assertEquals(12, options.silentTimeout);
        assertEquals(10000, options.actionTimeout);
        assertEquals(1000, options.resultPictureSize);
        assertEquals(1, options.videoWidth);
        // The device has no back camera, so that start ends at once and the next one may run.
        assertEquals("CAMERA_OPEN_FAILED", app.reply().get("code"));

        // An empty config gives the defaults: camera type 1, distantNearTimeout 50000,
        // resultPictureSize 600 and videoWidth 420.
        start(Collections.emptyMap());
        options = RuntimeState.getConfig();
        assertEquals(1, options.cameraType);
        assertEquals(50000, options.distantNearTimeout);
        assertEquals(600, options.resultPictureSize);
        assertEquals(420, options.videoWidth);
    }
}
