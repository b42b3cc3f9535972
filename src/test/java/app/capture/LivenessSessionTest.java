/*
 * Drives LivenessSession through whole detections in Robolectric, using a fake front camera, a
 * local SdkBackend, and a DetectionListener proxy that logs each call as its method name plus
 * arguments. Each test starts a session as if the licence check had passed. feedUntil then runs
 * the main looper and pushes synthetic YUV 4:2:0 frames into every open camera's preview callback
 * until an expected event string appears. Assertions afterwards inspect CaptureResult, SdkConfig
 * and what the backend received. The last tests build CapturedPicture objects directly, so that
 * single code paths run without a camera.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aai.liveness.DefaultInitConfig;
import aai.liveness.LivenessView;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;
import android.os.Looper;

import app.views.CameraEventRelay;

import camera.CameraSession;

import dorsavan.CameraUtils;

import flow.FlowOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import listener.DetectionListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import sdk.SdkConfig;
import server.SdkBackend;
import tracking.TelemetrySession;

/** Detections that begin behind the licence check, on frames from the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LivenessSessionTest {
    /**
     * Synchronized because listener calls arrive from several threads; seen also locks it while
     * iterating.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final DetectionListener listener = (DetectionListener) Proxy.newProxyInstance(
            DetectionListener.class.getClassLoader(), new Class<?>[] {DetectionListener.class},
            (proxy, method, args) -> events.add(method.getName() + Arrays.toString(args)));
    private SdkBackend backend;
    private Activity activity;
    private LivenessView view;
    /**
     * Counts only the frames fed to the front camera while a video file name is set, so it can be
     * compared with the uploaded video's length.
     */
    private int recordedFrames;

    @Before
    public void setUp() throws Exception {
        backend = new SdkBackend();
        SdkConfig.baseUrl = backend.url();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front camera is registered as id 0.
        ShadowCamera.addCameraInfo(0, front);
        CameraUtils.cameraCount = Integer.MIN_VALUE;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new view per test supplies the cameraView that startBehindLicenceCheck attaches the
        // session to.
        view = new LivenessView(activity);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Starts a session as LivenessFlowView does and runs what follows a passed licence check. */
    private LivenessSession startBehindLicenceCheck(String stages, int actionTimeout) throws Exception {
        FlowOptions options = new FlowOptions();
        options.livenessType = stages;
        options.actionTimeout = actionTimeout;
        // The cache is cleared before the options are set, so a result left by an earlier test
        // cannot satisfy this test's assertions.
        CaptureResult.clearCache();
        FlowContext.setOptions(options);
        // The session is also stored in the camera view, so frames from that view reach this
        // session.
        LivenessSession session = view.cameraView.livenessSession = new LivenessSession(activity, view.cameraView, new TelemetrySession("test"),
                new CameraEventRelay(view, listener));
        // As AuthThread leaves a passed check: the task finished, then the session told.
        Field task = LivenessSession.class.getDeclaredField("livenessTask");
        task.setAccessible(true);
        CameraLivenessTask.setFinished((CameraLivenessTask) task.get(session), true);
        session.reportResult(true, "", 0);
        return session;
    }

    private boolean seen(String prefix) {
        synchronized (events) {
            return events.stream().anyMatch(e -> e.startsWith(prefix));
        }
    }

    /** The body of the first request to path, waiting for it. */
    private String received(String path) throws Exception {
        // A hundred attempts 100 ms apart wait about ten seconds.
        for (int i = 0; i < 100; i++) {
            synchronized (backend.received) {
                for (SdkBackend.Received r : backend.received) {
                    if (r.path.equals(path)) {
                        // ISO-8859-1 maps each byte to exactly one char, so the string's length
                        // equals the body's byte count, which the video test relies on.
                        return new String(r.body, StandardCharsets.ISO_8859_1);
                    }
                }
            }
            Thread.sleep(100);
        }
        // The message lists everything received, to show which paths did arrive.
        throw new AssertionError(path + " not received: " + backend.received);
    }

    /** Gives the camera textured preview frames (columns luma, luma + 8) until the event arrives. */
    private void feedUntil(int luma, String event) throws Exception {
        // Feeding gives up after 20 seconds, and the assertion at the end reports the missing
        // event.
        long end = System.currentTimeMillis() + 20000;
        while (!seen(event) && System.currentTimeMillis() < end) {
            // Work posted to the main thread runs before each round of frames.
            shadowOf(Looper.getMainLooper()).idle();
            // The front camera, and the back camera while its image is being taken.
            for (CameraSession cameraView : new CameraSession[] {view.cameraView, view.backCameraView}) {
                Camera camera = cameraView == null ? null : cameraView.camera;
                // A camera that is not open, or that has no preview size yet, is skipped in this
                // round.
                Camera.Size size = camera == null ? null : cameraView.getPreviewSize();
                if (size != null) {
                    // Full-size luma plus half that again for chroma; for a 640x480 preview that
                    // is 307200 + 153600 = 460800 bytes.
                    byte[] frame = new byte[size.width * size.height * 3 / 2];
                    for (int i = 0; i < size.width * size.height; i++) {
                        // With luma 135, pixels alternate 135 and 143.
                        frame[i] = (byte) (luma + (i % 2) * 8);
                    }
                    // Chroma of 128 is neutral, so the frame is grey.
                    Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
                    if (cameraView == view.cameraView && SdkConfig.getVideoFileName() != null) {
                        recordedFrames++;
                    }
                    // The shadow delivers the frame to the preview callback on this thread.
                    shadowOf(camera).invokePreviewCallback(frame);
                }
            }
            // A 30 ms pause between rounds.
            Thread.sleep(30);
        }
        assertTrue(event + " not in " + events, seen(event));
    }

    @Test
    public void stillStagePassesAndTheUploadSucceedsWithTheTokens() throws Exception {
        // Both token configs are static, so the finally block restores them for the other tests.
        SdkConfig.dvTokenConfig = "{\"a\":true,\"b\":\"app-key\",\"c\":\"channel\",\"d\":\"risk.local\"}";
        SdkConfig.aliFGTokenConfig = "{\"a\":true,\"k\":\"fg-key\"}";
        try {
            LivenessSession session = startBehindLicenceCheck("STILL", 10000);
            feedUntil(135, "onUploadFaceDataComplete");
            assertTrue(seen("onLivenessStageChanged[STILL]"));
            assertTrue(seen("onDetectionFrameStateChanged[INIT, OK]") && seen("onUploadFaceDataStart"));
            assertTrue(CaptureResult.isSuccess());
            assertNotNull(CaptureResult.getLivenessBase64Str());
            JSONObject tokens = new JSONObject(received("/detection")).getJSONObject("tokens");
            // Each token sent with the detection request is 64 characters long.
            assertEquals(64, tokens.getJSONObject("dv").getString("token").length());
            assertEquals(64, tokens.getJSONObject("fg").getString("token").length());
            session.finish();
        } finally {
            SdkConfig.dvTokenConfig = "";
            SdkConfig.aliFGTokenConfig = "";
        }
    }

    @Test
    public void actionStagesAloneUploadTheirImagesAndSucceed() throws Exception {
        // Reaching MOUTH shows that the BLINK stage before it passed.
        LivenessSession session = startBehindLicenceCheck("BLINK,MOUTH", 10000);
        feedUntil(135, "onUploadFaceDataComplete");
        assertTrue(seen("onLivenessStageChanged[MOUTH]"));
        assertTrue(CaptureResult.isSuccess());
        session.finish();
    }

    @Test
    public void backCameraImageIsTakenBeforeTheDetectionStarts() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The back camera is registered as id 1, and feedUntil feeds it too while it is open.
        ShadowCamera.addCameraInfo(1, back);
        // A static flag, turned off again in finally.
        SdkConfig.setFlag(MessageType.COLLECT_BEFORE_DETECTION_BACK_IMAGE.name(), true);
        try {
            LivenessSession session = startBehindLicenceCheck("STILL", 10000);
            feedUntil(135, "onLivenessStageChanged[STILL]");
            assertTrue(SdkConfig.isBeforeDetectionBackCameraImageExists());
            byte[] image = SdkConfig.getBytesByName("before_detection_bk_image");
            // The saved image starts with the JPEG start-of-image marker.
            assertEquals((byte) 0xFF, image[0]);
            assertEquals((byte) 0xD8, image[1]);
            session.finish();
        } finally {
            SdkConfig.setFlag(MessageType.COLLECT_BEFORE_DETECTION_BACK_IMAGE.name(), false);
        }
    }

    @Test
    public void actionWithoutAFaceTimesOut() throws Exception {
        // A 300 ms action timeout with dark frames of luma 10, in which no face is found, so the
        // action runs out of time.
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
        // Bright frames first, until the STILL stage begins.
        feedUntil(135, "onLivenessStageChanged[STILL]");
        // The switch to luma 5 is the sudden change of the frame that the test name refers to.
        feedUntil(5, "onDetectionFailed[MUCHMOTION, STILL]");
        assertEquals("MUCHMOTION", CaptureResult.getErrorCode());
        session.finish();
        // The failure upload carries the best of the textured frames as a JPEG.
        String images = new JSONObject(received("/liveness_data")).getJSONObject("images").toString().replace("\\/", "/");
        assertTrue(images, images.contains("\"==QZnFWbp9VZnRWZxxQZnFWcp9VZnRWZ\":\"/9j/"));
    }

    @Test
    public void recordedSessionUploadsEveryFrameFedWhileRecording() throws Exception {
        // An AVC encoder that takes one byte of each frame and passes it on, so the video's length is
        // its frame count.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 640, 480)).setIsEncoder(true)
                        .setColorFormats(new int[] {CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
        // CodecConfig of 1, 1 gives one-byte buffers, which is the one byte per frame the comment
        // above describes.
        ShadowMediaCodec.addEncoder("avc.encoder", new ShadowMediaCodec.CodecConfig(1, 1, (in, out) -> out.put(in)));
        SdkConfig.setFlag(MessageType.UPLOAD_VIDEO.name(), true);
        try {
            LivenessSession session = startBehindLicenceCheck("BLINK", 10000);
            feedUntil(135, "onLivenessStageChanged[BLINK]");
            // Finishing the session ends the recording, and the video upload follows from that.
            session.finish();
            assertTrue(recordedFrames > 0);
            // One byte per frame, and received turns each byte into one char, so the length equals
            // recordedFrames.
            assertEquals(recordedFrames, received("/upload_video").length());
        } finally {
            SdkConfig.setFlag(MessageType.UPLOAD_VIDEO.name(), false);
        }
    }

    @Test
    public void startThroughTheLicenceCheckEndsInTheAuthFailure() throws Exception {
        // Goes through the public init and licence calls, and the backend refuses the licence.
        LivenessSdk.init(new DefaultInitConfig(), activity.getApplication());
        assertEquals("LICENSE_REFUSED", LivenessSdk.setLicenseAndCheck("any-licence"));
        view.startDetection(new FlowOptions(), listener);
        // The prefix matches a first argument of false, whatever follows it.
        feedUntil(135, "onDetectorInitComplete[false");
        assertEquals("LICENSE_REFUSED", CaptureResult.getErrorCode());
        // A refused licence means no stage ever starts.
        assertFalse(seen("onLivenessStageChanged"));
    }

    /** A picture of a small frame, captured, whose detection result has the stage and fields given (the engine's keys). */
    private static CapturedPicture picture(String stage, String fields) {
        // A zeroed 64x48 frame of 64 * 48 * 3 / 2 = 4608 bytes.
        CapturedPicture picture = new CapturedPicture(new CameraFrame(new byte[64 * 48 * 3 / 2], 64, 48, 0));
        picture.captureFrame();
        // fields is appended inside the object after the last key, so a non-empty value must begin
        // with a comma.
        picture.setDetectionResult("{\"==QZk92YxxQZk92Y\":\"\",\"=U2ZhR3UyV3YxU2ZhR3UyV3Y\":\"" + stage + "\",\"ldWY0NFd4VmbldWY0NFd4Vmc\":\""
                + stage + "\",\"=8mZulUZjFmZx8mZulUZjFmZ\":\"\"" + fields + "}", 0);
        return picture;
    }

    @Test
    public void captureStateWithItsFlagOffNeedsNoElapsedReporter() {
        DetectionCallback callback = (DetectionCallback) Proxy.newProxyInstance(DetectionCallback.class.getClassLoader(),
                new Class<?>[] {DetectionCallback.class}, (proxy, method, args) -> null);
        // The test passes if setting this state does not throw, even with a callback that only
        // returns null and a null third argument.
        CaptureController.setStateFor(new CaptureController(activity, callback, null), CaptureState.AFTER_DETECTION_BK_IMAGE);
    }

    @Test
    public void faceAtTheLeftEdgeIsStillCropped() {
        CapturedPicture picture = picture("INIT", "");
        picture.faceInfo = new FaceDetectionResult(new JSONObject());
        // A face rectangle starting at x = 0, on the left edge of the frame.
        picture.faceInfo.faceRect.set(0, 0, 40, 150);
        assertNotNull(picture.encodePair()[1]);
    }

    @Test
    public void firstCollectedResultWithoutAFaceIsTracked() {
        // The test passes if tracking this result does not throw.
        new EventReporter(activity, new TelemetrySession("test")).trackImageLoad(picture("INIT", ",\"=Q3boNHch52cxQ3coNHch52c\":true"));
    }

    @Test
    public void nearFaceCalibrationFramesAreEncodedAfterStart() {
        MotionEventHandler handler = new MotionEventHandler(0, activity);
        // start runs before the frames, as the test name requires.
        handler.start();
        CapturedPicture picture = picture("NEAR_FACE_CALIBRATE", "");
        handler.onCalibrationFrame(picture);
        handler.onPreviewFrame(picture);
        // The thumbnail is only checked to be present.
        assertNotNull(picture.thumbnailBytes);
    }
}
