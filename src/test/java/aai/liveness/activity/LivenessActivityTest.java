/*
 * Robolectric tests that drive the liveness screen the way the plugin would. start asks the host
 * to begin detection with the official UI, captures the intent it launched for a result and builds
 * the activity from it. finish hands the activity's result back and takes the host's reply. Each
 * test gets a fresh AppHost and stops its backend afterwards.
 */
package aai.liveness.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.liveness.AppHost;

import com.dramelor.inti_presta.R;

import detection.LivenessStage;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.SdkConfig;


@RunWith(RobolectricTestRunner.class)
public class LivenessActivityTest {
    private AppHost app;
    private Intent started;

    @Before
    public void launch() throws Exception {
        app = new AppHost();
    }

    @After
    public void stopBackend() {
        app.backend.stop();
    }

    /** Starts the official screen as Dart and Android would. */
    private LivenessActivity start() {
        app.call("startLivenessDetection", Collections.singletonMap("config", Collections.singletonMap("useOfficialUi", true)));
        started = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        // setup runs create, start and resume, so the screen's views exist before a test touches
        // them.
        return Robolectric.buildActivity(LivenessActivity.class, started).setup().get();
    }

    /** Hands the screen's result back to the host, as Android does when it finishes. */
    private Map finish(LivenessActivity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(app.activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // remove(0) takes the oldest reply out of the list, so a later call reads its own reply.
        return (Map) app.replies.remove(0);
    }

    @Test
    public void theRefusedLicenceIsShownAndLeavingGivesUp() throws Exception {
        LivenessActivity screen = start();
        // The error appears only after background work, so this idles the main looper for up to
        // 500 rounds of 10 ms, about 5 seconds, before asserting.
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
    public void initStageHasNoPromptAndStillKeepsItsOwn() {
        LivenessActivity screen = start();
        screen.onLivenessStageChanged(LivenessStage.INIT);
        assertEquals("", screen.tipView.getText().toString());
        screen.onLivenessStageChanged(LivenessStage.STILL);
        assertEquals(screen.getString(R.string.liveness_still), screen.tipView.getText().toString());
    }

    @Test
    public void aFinishedDetectionAnswersTheSdkResult() throws Exception {
        LivenessActivity screen = start();
        // SdkConfig's fields are static, so the error code is cleared to keep any earlier value
        // out of this result: with no code and no success, the answer is DETECTION_FAILED.
        SdkConfig.setErrorCodeValue(null);
        screen.onUploadFaceDataComplete();
        Map result = finish(screen);
        assertEquals(Boolean.FALSE, result.get("isSuccess"));
        assertEquals("DETECTION_FAILED", result.get("code"));
    }
}
