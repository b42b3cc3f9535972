/*
 * Tests the camera views and their helpers under Robolectric with two shadow cameras: id 0 facing
 * back at orientation 90, and id 1 facing front at 270. Camera work runs on each view's executor
 * and posts results to the main looper. settle therefore waits for an empty task on the executor,
 * then idles the looper. SdkConfig's minimum resolution and RuntimeState's delay are static, so
 * both are reset after each test. The tests cover opening, fitting and releasing the camera, a
 * failed open, white balance, preview size choice, frame delivery to the session, the back-camera
 * capture and two small view helpers.
 */
package app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import aai.liveness.LivenessView;

import app.capture.CapturedPicture;
import app.capture.FrameProcessor;
import app.capture.LivenessSession;
import app.capture.OpenCameraRunnable;
import app.capture.RuntimeState;

import app.dispatch.DispatchTask;

import camera.CameraOpenListener;
import camera.CameraSession;

import dorsavan.BitmapUtils;
import dorsavan.CameraUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import listener.DetectionListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import sdk.SdkConfig;

import tracking.TelemetrySession;

@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {
    /**
     * Records open outcomes in order and keeps the last YUV frame and size, so tests can compare
     * them by identity.
     */
    private static final class Recorder implements CameraOpenListener {
        final List<String> events = new ArrayList<>();
        byte[] frame;
        Camera.Size size;

        @Override public void onCameraOpenFailed(Exception error) { events.add("failed"); }
        @Override public void onCameraOpenSucceed() { events.add("opened"); }
        @Override public void onGetYuvData(byte[] data, Camera.Size s) { frame = data; size = s; }
        @Override public void onSurfaceTextureUpdated(SurfaceTexture texture) { }
    }

    // Keeps the camera last opened, so a test can see whether it was released.
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        /**
         * Static, because the open runs on the executor and the test reads it afterwards from its
         * own thread.
         */
        static Camera last;

        @Implementation
        protected static Camera open(int id) {
            return last = ShadowCamera.open(id);
        }
    }

    private Activity activity;

    @Before
    public void addCameras() {
        CameraUtils.cameraCount = Integer.MIN_VALUE;
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetSettings() {
        SdkConfig.minResolutionWidth = 0;
        SdkConfig.minResolutionHeight = 0;
        // RuntimeState is a singleton, so a delay set by one test would otherwise apply to later
        // tests.
        RuntimeState.getInstance().delayMillis = 0L;
    }

    // Waits for the camera executor, then runs what it posted to the main looper.
    private static void settle(CameraSession view) throws Exception {
        // get() blocks until the empty task has run on the executor; idle then runs what the
        // camera work posted to the main looper.
        view.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The DetectionListener proxy returns null for every call, so the relay needs no real
     * listener.
     */
    private static CameraEventRelay relay(LivenessFlowView view) {
        return new CameraEventRelay(view, Proxy.newProxyInstance(DetectionListener.class.getClassLoader(),
                new Class<?>[]{DetectionListener.class}, (proxy, method, args) -> null));
    }

    private static void assertSize(int width, int height, Camera.Size size) {
        assertEquals(width + "x" + height, size.width + "x" + size.height);
    }

    @Test
    public void opensTheCameraFitsItsPreviewHandsOnFramesAndReleasesIt() throws Exception {
        LivenessView flow = new LivenessView(activity);
        // Measured and laid out at a fixed 1080x1920, so the layout fitted to the preview has
        // known numbers.
        flow.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        flow.layout(0, 0, 1080, 1920);
        PreviewSizeCameraView view = flow.cameraView;
        Recorder listener = new Recorder();
        // Id 1 is the front camera added in addCameras.
        view.openCamera(1, listener);
        settle(view);
        assertEquals("[opened]", listener.events.toString());
        Camera camera = view.getCamera();
        assertTrue(view.isCameraReady());
        assertTrue(shadowOf(camera).isPreviewing());
        assertSize(640, 480, view.getPreviewSize());
        // 640x480 across a 1080-wide portrait view is 1440 high, centred in 1920.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Height is 1080 × 640 / 480 = 1440, and the top margin is (1920 − 1440) / 2 = 240.
        assertEquals(1440, params.height);
        assertEquals(240, params.topMargin);

        // A YUV 4:2:0 frame is width × height × 3/2 bytes: 640 × 480 × 1.5 = 460800.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);
        // assertSame shows the listener gets the callback's own array and the view's own size
        // object.
        assertSame(frame, listener.frame);
        assertSame(view.getPreviewSize(), listener.size);

        view.stopCamera();
        // The release happens on the executor, so settle is needed before the camera can be seen
        // as released.
        settle(view);
        assertTrue(shadowOf(camera).isReleased());
        assertNull(view.getCamera());
        assertFalse(view.isCameraReady());
    }

    @Test
    @Config(shadows = OpenedCamera.class)
    public void aFailedOpenReachesTheListenerAndAllowsAnotherOpen() throws Exception {
        // Outside an Activity the display rotation cannot be read, so the open fails.
        PreviewSizeCameraView view = new PreviewSizeCameraView(RuntimeEnvironment.getApplication());
        Recorder listener = new Recorder();
        view.openCamera(1, listener);
        settle(view);
        assertEquals("[failed]", listener.events.toString());
        assertNull(view.getCamera());
        // opening is cleared after the failure, so a later openCamera is not blocked.
        assertFalse(view.opening);
        // The camera opened before the failure is released rather than left held.
        assertTrue(shadowOf(OpenedCamera.last).isReleased());
    }

    @Test
    public void findsTheFrontCamera() {
        // The cached index is cleared so the lookup runs again over both cameras; the front one is
        // id 1.
        BitmapUtils.cachedCameraIndex = null;
        assertEquals(1, BitmapUtils.getFrontCameraIndex());
    }

    @Test
    public void theGuideDrawsBeforeItsEllipseIsPlaced() {
        EllipseGuideView oval = new EllipseGuideView(activity);
        // With fullClear off and no ellipse placed yet, drawing onto a 100x100 bitmap must finish
        // without throwing.
        oval.fullClear = false;
        oval.onDraw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void endingAViewTransitionDetachesTheRemovedView() {
        FrameLayout group = new FrameLayout(activity);
        activity.setContentView(group);
        View child = new View(activity);
        group.addView(child);
        // startViewTransition keeps the removed child attached to the window, as the next
        // assertion shows.
        group.startViewTransition(child);
        group.removeView(child);
        assertTrue(child.isAttachedToWindow());
        // Running the task ends the pending transition, so the child finally leaves the window.
        new DispatchTask(8, group, child).run();
        assertFalse(child.isAttachedToWindow());
    }

    @Test
    public void setsAWhiteBalanceTheOpenCameraSupports() throws Exception {
        PreviewSizeCameraView view = new PreviewSizeCameraView(activity);
        // Before any camera is open, the value is not applied and currentWhiteBalance stays 0.
        view.setWhiteBalance(-1);
        settle(view);
        assertEquals(0, view.currentWhiteBalance);

        view.openCamera(1, new Recorder());
        settle(view);
        Camera.Parameters params = view.getCamera().getParameters();
        // The supported list is set on the parameters the view reads back. With it, -1 selects
        // incandescent and 1 selects shade.
        params.set("whitebalance-values", "auto,incandescent,shade");
        view.setWhiteBalance(-1);
        settle(view);
        assertEquals("incandescent", view.getCamera().getParameters().getWhiteBalance());
        // Once applied, currentWhiteBalance keeps the requested value.
        assertEquals(-1, view.currentWhiteBalance);
        view.setWhiteBalance(1);
        settle(view);
        assertEquals("shade", view.getCamera().getParameters().getWhiteBalance());
    }

    @Test
    public void choosesThePreviewSize() throws Exception {
        // Of the four sizes, 640x480 and 1280x960 are exactly 4:3, 1920x1080 is 16:9 and 800x800
        // is square.
        Camera.Parameters params = Camera.open(0).getParameters();
        params.set("preview-size-values", "1920x1080,640x480,800x800,1280x960");
        PreviewSizeCameraView view = new PreviewSizeCameraView(activity);
        // No minimum: the largest size near 4:3.
        assertSize(1280, 960, view.choosePreviewSize(params));
        // LargestSizeCameraView returns 1920x1080, the largest by area at 2073600 pixels, over the
        // 4:3 sizes.
        assertSize(1920, 1080, new LargestSizeCameraView(activity).choosePreviewSize(params));

        // With a minimum: the smallest size near 4:3 that meets it, before a near-square one.
        SdkConfig.minResolutionWidth = 700;
        SdkConfig.minResolutionHeight = 700;
        // A 700x700 minimum rules out 640x480, so the smallest 4:3 size left is 1280x960, chosen
        // over 800x800.
        assertSize(1280, 960, view.choosePreviewSize(params));
        SdkConfig.minResolutionWidth = 600;
        SdkConfig.minResolutionHeight = 480;
        // A 600x480 minimum is met by 640x480, the smallest 4:3 size, and no low-resolution flag
        // is set.
        assertSize(640, 480, view.choosePreviewSize(params));
        assertFalse(view.resolutionTooLow);

        // None meets it: the preview is refused and the callback runs.
        boolean[] told = new boolean[1];
        view.setOnResolutionTooLowCallback(() -> told[0] = true);
        // 4000x3000 is above every size offered here, so on open the view sets resolutionTooLow,
        // runs the callback and leaves the preview stopped.
        SdkConfig.minResolutionWidth = 4000;
        SdkConfig.minResolutionHeight = 3000;
        Recorder listener = new Recorder();
        view.openCamera(1, listener);
        settle(view);
        assertTrue(told[0]);
        assertTrue(view.resolutionTooLow);
        assertFalse(shadowOf(view.getCamera()).isPreviewing());
    }

    @Test
    public void previewFramesReachTheSessionsFrameProcessor() throws Exception {
        RuntimeState.getInstance().delayMillis = 60000L; // keeps the detector from taking the frame
        LivenessView flow = new LivenessView(activity);
        LivenessSession session = new LivenessSession(activity, flow.cameraView, new TelemetrySession("test"), relay(flow));
        // Running the runnable directly opens the session's camera on the view's executor; settle
        // lets that open finish.
        new OpenCameraRunnable(session, System.currentTimeMillis(), 0).run();
        settle(flow.cameraView);
        FrameProcessor processor = LivenessSession.frameProcessorOf(session);
        processor.start();
        byte[] frame = new byte[640 * 480 * 3 / 2];
        shadowOf(flow.cameraView.getCamera()).invokePreviewCallback(frame);
        CapturedPicture picture = processor.nextFrame();
        // The captured picture wraps the same YUV array, with the preview width of 640.
        assertSame(frame, picture.source.getYuvData());
        assertEquals(640, picture.source.getWidth());
        session.finish();
    }

    @Test
    public void theBackCameraHandsItsSecondFrameToTheSessionAndCloses() throws Exception {
        LivenessView flow = new LivenessView(activity);
        byte[][] handed = new byte[1][];
        // The override captures what the back camera hands to the session without running the
        // session's own frame handling.
        flow.cameraView.livenessSession = new LivenessSession(activity, flow.cameraView, new TelemetrySession("test"), relay(flow)) {
            @Override
            public void onPreviewFrame(int rotation, byte[] data, Camera.Size size) {
                handed[0] = data;
            }
        };
        // onComplete on a relay for this flow starts the back camera, which opens id 0.
        relay(flow).onComplete();
        LargestSizeCameraView back = flow.backCameraView;
        settle(back);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera camera = back.getCamera();
        byte[] first = new byte[16];
        byte[] second = new byte[16];
        shadowOf(camera).invokePreviewCallback(first);
        // The first back-camera frame is skipped; only the second is handed on.
        assertNull(handed[0]);
        shadowOf(camera).invokePreviewCallback(second);
        assertSame(second, handed[0]);
        // Handing the frame over also clears backCameraView and removes it from the flow. The
        // camera release runs on the executor, hence the settle that follows.
        assertNull(flow.backCameraView);
        assertEquals(-1, flow.indexOfChild(back));
        settle(back);
        assertTrue(shadowOf(camera).isReleased());
        flow.cameraView.livenessSession.finish();
    }
}
