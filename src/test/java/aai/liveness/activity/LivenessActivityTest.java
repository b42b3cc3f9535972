package aai.liveness.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import app.liveness.LivenessPlugin;

import com.dramelor.inti_presta.MainActivity;
import com.dramelor.inti_presta.R;

import dorsavan.CameraUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import sdk.SdkConfig;
import server.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class LivenessActivityTest {
    private SdkBackend backend;
    private MainActivity host;
    private final List<Object> replies = new ArrayList<>();
    private Intent started;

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
        backend.stop();
    }

    /** Starts the official screen as Dart and Android would. */
    private LivenessActivity start() {
        host.messenger.handlers.get("liveness_plugin").N(new l8.u_2("startLivenessDetection",
                Collections.singletonMap("config", Collections.singletonMap("useOfficialUi", true))), new kc.j_2() {
            public void b(Object value) { replies.add(value); }
            public void c(String code, String message, Object details) { replies.add(code); }
            public void a() { replies.add("not implemented"); }
        });
        started = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LivenessActivity.class, started).setup().get();
    }

    /** Hands the screen's result back to the host, as Android does when it finishes. */
    private Map finish(LivenessActivity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return (Map) replies.remove(0);
    }

    @Test
    public void theRefusedLicenceIsShownAndLeavingGivesUp() throws Exception {
        LivenessActivity screen = start();
        for (int i = 0; i < 500 && screen.errorLayout.getVisibility() != View.VISIBLE; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, screen.errorLayout.getVisibility());
        assertEquals(View.INVISIBLE, screen.previewView.getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.errorText)).getText().length() > 0);
        screen.backButton.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("USER_GIVE_UP", finish(screen).get("code"));
    }

    @Test
    public void aFinishedDetectionAnswersTheSdkResult() throws Exception {
        LivenessActivity screen = start();
        SdkConfig.setErrorCodeValue(null);
        screen.onUploadFaceDataComplete();
        Map result = finish(screen);
        assertEquals(Boolean.FALSE, result.get("isSuccess"));
        assertEquals("DETECTION_FAILED", result.get("code"));
    }
}
