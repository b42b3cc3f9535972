/*
 * Exercises EventTracker's EventMonitor end to end. Events are written to files for a
 * TelemetrySession and uploaded to /mixed_event on a locally started SdkBackend, and uploaded
 * polls the received requests for a body containing a given text. setUp sets the base URL and app
 * id, keeps the current default uncaught-exception handler and initialises the tracker. tearDown
 * finishes the session, turns the crash switch off and restores that handler, so a handler
 * installed while crashes were tracked does not outlive the test. Each test starts a session, then
 * checks one path: a tracked event, the report written on stop, or handled and uncaught
 * exceptions.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import app.capture.EventReporter;
import app.capture.EventTracker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ai.advance.event.DeviceInfo;
import sdk.SdkConfig;
import server.SdkBackend;
import tracking.TelemetrySession;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    private SdkBackend backend;
    private EventMonitor monitor;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        backend = new SdkBackend();
        SdkConfig.baseUrl = backend.url();
        // The app id comes with a passed licence check; the test begins behind it.
        SdkConfig.appId = "test-app";
        // Saved before the tracker is initialised, so tearDown can put it back.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Context context = RuntimeEnvironment.getApplication();
        EventTracker.init(context);
        monitor = EventTracker.getInstance();
    }

    @After
    public void tearDown() {
        monitor.sessionFinish();
        EventMonitor.setCrashSwitch(false);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        backend.stop();
    }

    // Filled as LivenessFlowView fills it.
    private TelemetrySession startSession() {
        SessionConfig config = new SessionConfig();
        config.requestId = "req-1";
        // requestId and sessionKey share one value; the uploaded event's session_id is later
        // checked against it.
        config.sessionKey = "req-1";
        config.appId = SdkConfig.getAppId();
        config.sdkVersion = SdkConfig.getSdkVersion();
        config.appVersion = DeviceInfo.getAppVersion(RuntimeEnvironment.getApplication());
        TelemetrySession session = monitor.sessionStart(config);
        assertNotNull(session);
        return session;
    }

    private String uploaded(String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            synchronized (backend.received) {
                for (SdkBackend.Received r : backend.received) {
                    String body = new String(r.body, StandardCharsets.UTF_8);
                    // Only accepted uploads count: a request to /mixed_event that got status 200
                    // and whose body contains the text.
                    if (r.path.equals("/mixed_event") && r.status == 200 && body.contains(text)) {
                        return body;
                    }
                }
            }
            // Polls up to 100 times at 100 ms, about ten seconds, before failing with the text
            // that never arrived.
            Thread.sleep(100);
        }
        throw new AssertionError("not uploaded: " + text);
    }

    @Test
    public void trackedEventIsWrittenWithItsParamsAndTheFlushUploadsIt() throws Exception {
        TelemetrySession session = startSession();
        session.record("sdk", "1");
        // No native library here: the event is written as plain JSON.
        assertFalse(AAITelemetryJNI.loaded);
        // trackSync returns the file it wrote; that file's later deletion is how the test sees the
        // upload was accepted.
        File file = monitor.trackSync(new MapEvent("Camera_Opened", Collections.singletonMap("width", 640), 1), session);
        assertNotNull(file);
        // The periodic flush may upload the file at any time, so the event is read from the upload.
        JSONObject event = null;
        // An upload body holds one JSON event per line; the last line naming Camera_Opened is
        // parsed.
        for (String line : uploaded("Camera_Opened").split("\n")) {
            if (line.contains("Camera_Opened")) {
                event = new JSONObject(line);
            }
        }
        assertEquals("Camera_Opened", event.getString("event_name"));
        assertEquals(640, event.getInt("width"));
        assertEquals("req-1", event.getString("session_id"));
        // The value recorded on the session before tracking appears in the event as its own field.
        assertEquals("1", event.getString("sdk"));
        // The file is deleted once the backend accepted it.
        for (int i = 0; i < 50 && file.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(file.exists());
    }

    @Test
    public void sessionStopRecordsTheConfigReportOfTheSdkSettings() throws Exception {
        TelemetrySession session = startSession();
        // Stopping an EventReporter built on a fresh activity writes the report, which is found by
        // its event name as given.
        new EventReporter(Robolectric.buildActivity(Activity.class).setup().get(), session).stop();
        String name = "=M3ZpZmbvN2XlZXa0FmbxM3ZpZmcvN2XlZXc0Fmc";
        for (String line : uploaded(name).split("\n")) {
            if (line.contains(name)) {
                // The report carries the app id set in setUp.
                assertEquals("test-app", new JSONObject(line).getString("appId"));
            }
        }
    }

    @Test
    public void handledExceptionAndUncaughtCrashAreRecordedAndUploaded() throws Exception {
        // Switched on before the thread dies, so the uncaught exception is recorded.
        EventMonitor.setCrashSwitch(true);
        startSession();
        monitor.warning(new IllegalStateException("handled one"));
        Thread crashing = new Thread(() -> {
            throw new RuntimeException("uncaught one");
        });
        crashing.start();
        // join ensures the crash has happened before polling for its upload.
        crashing.join();
        String crash = uploaded("sdk_crashed");
        assertTrue(crash.contains("uncaught one"));
        assertTrue(uploaded("exception_handled").contains("handled one"));
    }
}
