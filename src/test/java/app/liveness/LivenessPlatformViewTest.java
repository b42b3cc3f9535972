/*
 * Creates LivenessPlatformView instances through MainActivity.createPlatformView with view id 7
 * and drives them over the activity's messenger. The messenger logs each exchange as a text line
 * in sent. last reads the newest line; waitFor polls for a substring while running the main
 * looper. One test covers method replies, events queued before listen and the tips shown for a
 * stage and frame state. The other covers a start by signatureId, screen brightness, and the
 * channels ending on cancel and dispose.
 */
package app.liveness;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dramelor.inti_presta.MainActivity;
import com.dramelor.inti_presta.R;

import detection.FrameState;
import detection.LivenessStage;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LivenessPlatformViewTest {
    /**
     * The view id 7 passed to createPlatformView is the suffix of both channel names, so the id
     * and these constants must change together.
     */
    private static final String CAMERA = "com.advance.liveness/camera_7";
    private static final String EVENTS = "com.advance.liveness/events_7";
    private AppHost app;
    private MainActivity host;
    private List<String> sent;

    @Before
    public void launch() throws Exception {
        app = new AppHost();
        host = app.activity;
        sent = host.messenger.sent;
    }

    @After
    public void stopBackend() {
        app.backend.stop();
    }

    private String last() {
        return sent.get(sent.size() - 1);
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds. sent is locked while scanned
     * because lines may be added off the test thread.
     */
    private boolean waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            synchronized (sent) {
                for (String line : sent) {
                    if (line.contains(text)) return true;
                }
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void aViewAnswersItsChannelAndSendsQueuedEventsOnListen() throws Exception {
        LivenessPlatformView view = (LivenessPlatformView) host.createPlatformView(
                "com.advance.liveness/camera_view", 7, Collections.emptyMap());
        host.messenger.send(CAMERA, "getInitialTip", null);
        assertEquals(CAMERA + " getInitialTip -> " + host.getString(R.string.liveness_initial_tip), last());
        // With sound disabled, playSound still answers, with null.
        host.messenger.send(CAMERA, "setSoundPlayEnable", Collections.singletonMap("enable", false));
        host.messenger.send(CAMERA, "playSound", null);
        assertTrue(last().endsWith("playSound -> null"));
        host.messenger.send(CAMERA, "zoom", null);
        assertTrue(last().endsWith("zoom -> not implemented"));

        host.messenger.send(CAMERA, "startDetection", Collections.emptyMap());
        assertTrue(last().endsWith("startDetection -> true"));
        // Events wait in pendingEvents until a listener attaches. The loop holds off until
        // initComplete is queued, so listen then has both queued events to flush.
        for (int i = 0; i < 500 && !view.pendingEvents.toString().contains("initComplete"); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Listening flushes the queue in order, so initStart is among the first lines on the
        // events channel.
        host.messenger.listen(EVENTS, null);
        assertTrue(waitFor(EVENTS + " event {\"type\":\"initStart\"}"));
        assertTrue(waitFor("\"isValid\":false"));

        view.onLivenessStageChanged(LivenessStage.MOUTH);
        // values()[3] picks the state by position, so reordering FrameState changes which tip this
        // checks.
        view.onDetectionFrameStateChanged(LivenessStage.MOUTH, FrameState.values()[3]);
        assertTrue(waitFor(host.getString(R.string.liveness_mouse)));
        assertTrue(waitFor(host.getString(R.string.liveness_tip_move_closer)));
    }

    @Test
    public void aSignatureIdStartsAtCreationAndCancelAndDisposeEndTheChannels() throws Exception {
        float before = host.getWindow().getAttributes().screenBrightness;
        LivenessPlatformView view = (LivenessPlatformView) host.createPlatformView(
                "com.advance.liveness/camera_view", 7, Collections.singletonMap("signatureId", "sig"));
        // A signatureId in the creation arguments raises the window brightness to 1 at creation.
        // dispose must then restore the value read before.
        assertEquals(1f, host.getWindow().getAttributes().screenBrightness, 0f);
        host.messenger.listen(EVENTS, null);
        assertTrue(waitFor(EVENTS + " event {\"type\":\"initStart\"}"));
        host.messenger.cancel(EVENTS);
        host.messenger.send(CAMERA, "stopDetection", null);
        assertTrue(last().endsWith("stopDetection -> true"));

        view.dispose();
        assertEquals(before, host.getWindow().getAttributes().screenBrightness, 0f);
        host.messenger.send(CAMERA, "getInitialTip", null);
        // After dispose the camera channel has no handler, and the messenger logs the call that
        // way.
        assertTrue(last().contains("no handler"));
    }
}
