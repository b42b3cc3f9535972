/*
 * Both opening and releasing are submitted to one single-thread executor, so a release queued by
 * stopCamera runs before any open queued after it. openCamera is gated by the opening flag: while
 * that flag is set, a call only replaces the listener. Outcomes reach the listener through
 * main-looper posts: CameraTask kind 1 reports success and DispatchTask kind 16 carries an
 * exception. Subclasses pick the preview size through choosePreviewSize and may adjust the display
 * dimensions.
 */
package camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.capture.ErrorEvent;
import app.dispatch.DispatchTask;
import app.views.TaskRunnable;
import dorsavan.CameraUtils;
import legacy.CameraTask;
import legacy.ViewAction;

/**
 * Camera1 preview on a TextureView. Opening and releasing run on the executor, callbacks on the
 * main-looper handler; camera and preview size change only under cameraLock.
 */
public abstract class CameraSession extends TextureView implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    public static final Object callbackToken = new Object();

    public final Context context;
    /**
     * Guards camera and cameraClosed in stopCamera, startPreview, the surface callback and
     * CameraTask's autofocus.
     */
    public final Object cameraLock = new Object();
    /**
     * One daemon thread named camera runs the queued opens and releases one at a time, in the
     * order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "camera");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Listener callbacks and errors are posted here so they run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Camera camera;
    public Camera.Size previewSize;
    public int displayOrientation;
    /**
     * Starts true, so isCameraReady is false until a camera exists and this is cleared.
     */
    public boolean cameraClosed = true;
    /**
     * While true, openCamera only swaps the listener and returns.
     */
    public volatile boolean opening;
    public boolean periodicEnabled;
    public long intervalMs;
    /**
     * Copied to a local before each use, so a concurrent swap cannot turn it null between the
     * check and the call.
     */
    public volatile CameraOpenListener listener;
    /**
     * Stays -1 until openCamera reads the front camera id.
     */
    public int preferredCameraId = -1;
    /**
     * Set to the requested id on each accepted open, before the queued open runs.
     */
    public int openedCameraId = -1;
    // Opens of this view: all of them, and those since the detection started (LivenessFlowView resets it).
    public int openCount;
    /**
     * Incremented together with openCount on each accepted open.
     */
    public int attemptCount;

    public CameraSession(Context context) {
        // Delegates with defStyleAttr 0.
        this(context, 0);
    }

    public CameraSession(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        this.context = context;
        // Registers this view for its own surface events, which restart the preview when a texture
        // becomes available.
        setSurfaceTextureListener(this);
    }

    /**
     * Subclasses decide, from the camera parameters, which size the preview uses.
     */
    public abstract Camera.Size choosePreviewSize(Camera.Parameters params);

    /**
     * Hook with no default behaviour, for subclasses that react to the chosen size.
     */
    public void onPreviewSizeSelected(Camera.Size size) {
    }

    /**
     * By default the display dimensions are the size's own; subclasses may override them.
     */
    public int getDisplayWidth(Camera.Size size) {
        return size.width;
    }

    public int getDisplayHeight(Camera.Size size) {
        return size.height;
    }

    /**
     * preferredCameraId is the front camera, so callers can tell whether the opened one faces the user.
     */
    public void openCamera(int cameraId, CameraOpenListener listener) {
        this.listener = listener;
        CameraUtils.ensureCameraInitialized();
        // Read on every call, even when the open is then skipped.
        preferredCameraId = CameraUtils.frontCameraId;
        // A call made while an open is pending still replaces the listener but queues nothing and
        // counts nothing, so two quick calls raise openCount by 1.
        if (opening) {
            return;
        }
        opening = true;
        openCount++;
        attemptCount++;
        openedCameraId = cameraId;
        // The open itself is queued on the camera executor as TaskRunnable kind 3.
        executor.execute(new TaskRunnable(cameraId, 3, this));
    }

    public void restartCamera(int cameraId) {
        // The release is queued before the new open on the same thread, so it runs first; the
        // current listener is reused.
        stopCamera();
        openCamera(cameraId, listener);
    }

    public void stopCamera() {
        synchronized (cameraLock) {
            // cameraClosed flips at once under the lock, so isCameraReady turns false before the
            // queued release (DispatchTask 15) runs.
            cameraClosed = true;
        }
        executor.execute(new DispatchTask(15, this, null));
    }

    public void startPreview() {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            try {
                SurfaceTexture texture = getSurfaceTexture();
                // With no texture yet, nothing is attached; onSurfaceTextureAvailable restarts the
                // preview once a texture exists.
                if (texture != null) {
                    camera.setPreviewTexture(texture);
                }
                // Registers onPreviewFrame to receive each frame.
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (Exception e) {
                // Failures are posted to the handler as DispatchTask 16 instead of being thrown,
                // while cameraLock is still held.
                onCameraError(e);
            }
        }
    }

    public void onCameraOpened() {
        // Posts CameraTask kind 1, which tells the listener on the main thread that the open
        // succeeded.
        handler.post(new CameraTask(this, 1));
    }

    public void onCameraError(Exception e) {
        handler.post(new DispatchTask(16, this, e));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        CameraOpenListener l = listener;
        // Null frames are dropped; each frame goes out with previewSize as it stands at that
        // moment.
        if (l != null && data != null) {
            l.onGetYuvData(data, previewSize);
        }
    }

    public void setCameraCallback(CameraOpenListener listener) {
        this.listener = listener;
    }

    /**
     * Closes this camera, then runs the action (which removes the view).
     */
    public void dismiss(ViewAction action) {
        // When the action runs, the camera has only been marked closed and its release queued; it
        // may not be released yet.
        stopCamera();
        action.perform();
    }

    public void showError(ErrorEvent event) {
        // The event itself is the runnable posted on the main-looper handler.
        handler.post(event);
    }

    public void finishDetection() {
        stopCamera();
    }

    public boolean isCameraReady() {
        // Reads both fields without cameraLock, so the answer is only a snapshot.
        return camera != null && !cameraClosed;
    }

    public boolean isRotated() {
        // True for 90 and 270 degrees; for example, 270 % 180 = 90, while 0 and 180 give false.
        return displayOrientation % 180 != 0;
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // If the camera opened before a texture existed, the preview is stopped under the lock and
        // restarted so it binds to the new texture; with no camera, nothing happens.
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            camera.stopPreview();
        }
        // Called outside the synchronized block; startPreview takes cameraLock again itself.
        startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        CameraOpenListener l = listener;
        if (l != null) {
            l.onSurfaceTextureUpdated(surface);
        }
    }
}
