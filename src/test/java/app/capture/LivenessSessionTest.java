package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aai.liveness.LivenessView;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import app.views.CameraEventRelay;

import camera.CameraSession;

import dorsavan.CameraUtils;

import flow.FlowOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import listener.DetectionListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import sdk.SdkConfig;
import server.SdkBackend;
import tracking.TrackCallback;

/** Detections that begin behind the licence check, on frames from the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LivenessSessionTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final DetectionListener listener = (DetectionListener) Proxy.newProxyInstance(
            DetectionListener.class.getClassLoader(), new Class<?>[] {DetectionListener.class},
            (proxy, method, args) -> events.add(method.getName() + Arrays.toString(args)));
    private SdkBackend backend;
    private Activity activity;
    private LivenessView view;

    @Before
    public void setUp() throws Exception {
        backend = new SdkBackend();
        SdkConfig.baseUrl = backend.url();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        CameraUtils.cameraCount = Integer.MIN_VALUE;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new LivenessView(activity);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Starts a session as LivenessFlowView does and runs what follows a passed licence check. */
    private LivenessSession startBehindLicenceCheck(String stages, int actionTimeout) {
        FlowOptions options = new FlowOptions();
        options.livenessType = stages;
        options.actionTimeout = actionTimeout;
        CaptureResult.clearCache();
        FlowContext.setOptions(options);
        LivenessSession session = view.flowView.livenessSession = new LivenessSession(activity, view.flowView, new TrackCallback("test"),
                new CameraEventRelay(view, listener));
        session.reportResult(true, "", 0);
        return session;
    }

    private boolean seen(String prefix) {
        synchronized (events) {
            return events.stream().anyMatch(e -> e.startsWith(prefix));
        }
    }

    /** Gives the camera preview frames of one grey level until the event arrives. */
    private void feedUntil(int luma, String event) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!seen(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The front camera, and the back camera while its image is being taken.
            for (CameraSession cameraView : new CameraSession[] {view.flowView, view.pendingRequest}) {
                Camera camera = cameraView == null ? null : cameraView.camera;
                Camera.Size size = camera == null ? null : cameraView.getPreviewSize();
                if (size != null) {
                    byte[] frame = new byte[size.width * size.height * 3 / 2];
                    Arrays.fill(frame, 0, size.width * size.height, (byte) luma);
                    Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
                    shadowOf(camera).invokePreviewCallback(frame);
                }
            }
            Thread.sleep(30);
        }
        assertTrue(event + " not in " + events, seen(event));
    }

    @Test
    public void stillStagePassesAndTheUploadSucceeds() throws Exception {
        LivenessSession session = startBehindLicenceCheck("STILL", 10000);
        feedUntil(135, "onUploadFaceDataComplete");
        assertTrue(seen("onLivenessStageChanged[STILL]"));
        assertTrue(seen("onDetectionFrameStateChanged[INIT, OK]") && seen("onUploadFaceDataStart"));
        assertTrue(CaptureResult.isSuccess());
        assertNotNull(CaptureResult.getLivenessBase64Str());
        session.finish();
    }

    @Test
    public void backCameraImageIsTakenBeforeTheDetectionStarts() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
        SdkConfig.setFlag(MessageType.COLLECT_BEFORE_DETECTION_BACK_IMAGE.name(), true);
        try {
            LivenessSession session = startBehindLicenceCheck("STILL", 10000);
            feedUntil(135, "onLivenessStageChanged[STILL]");
            assertTrue(SdkConfig.isBeforeDetectionBackCameraImageExists());
            byte[] image = SdkConfig.getBytesByName("before_detection_bk_image");
            assertEquals((byte) 0xFF, image[0]);
            assertEquals((byte) 0xD8, image[1]);
            session.finish();
        } finally {
            SdkConfig.setFlag(MessageType.COLLECT_BEFORE_DETECTION_BACK_IMAGE.name(), false);
        }
    }

    @Test
    public void actionWithoutAFaceTimesOut() throws Exception {
        LivenessSession session = startBehindLicenceCheck("BLINK", 300);
        feedUntil(10, "onDetectionFailed[TIMEOUT, BLINK]");
        assertTrue(seen("onDetectionFrameStateChanged[INIT, ERROR_FACEMISSING]"));
        assertTrue(seen("onActionRemainingTimeChanged["));
        assertEquals("TIMEOUT", CaptureResult.getErrorCode());
        session.finish();
    }

    @Test
    public void suddenChangeOfTheFrameFailsWithTooMuchMotion() throws Exception {
        LivenessSession session = startBehindLicenceCheck("STILL,BLINK", 10000);
        feedUntil(135, "onLivenessStageChanged[STILL]");
        feedUntil(5, "onDetectionFailed[MUCHMOTION, STILL]");
        assertEquals("MUCHMOTION", CaptureResult.getErrorCode());
        session.finish();
    }

    @Test
    public void startThroughTheLicenceCheckEndsInTheAuthFailure() throws Exception {
        oOooooooooooooo.init(new f.d(), activity.getApplication());
        assertEquals("LICENSE_REFUSED", oOooooooooooooo.setLicenseAndCheck("any-licence"));
        view.startDetection(new FlowOptions(), listener);
        feedUntil(135, "onDetectorInitComplete[false");
        assertEquals("LICENSE_REFUSED", CaptureResult.getErrorCode());
        assertFalse(seen("onLivenessStageChanged"));
    }
}
