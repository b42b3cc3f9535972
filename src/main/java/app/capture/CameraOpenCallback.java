/*
 * Handles the result of one camera open request for a LivenessSession and then passes on each
 * preview frame. LivenessSession creates it with the time the open began, so both outcomes report
 * how long opening took. On failure it stores CAMERA_OPEN_FAILED and the exception message in
 * CaptureResult, records the failure and ends init as failed. On success it ends init as
 * successful and starts the liveness detector worker, either at once or after the RuntimeState
 * delay through a posted SwitchRunnable. Each YUV frame goes first to the motion handler, then to
 * the frame processor, and then a frame tick is recorded.
 */
package app.capture;

import sdk.SdkConfig;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import camera.CameraOpenListener;

class CameraOpenCallback implements CameraOpenListener {
    /**
     * Set when the open request is made. Both outcomes subtract it from the current time, so an
     * open that began 800 ms ago reports 800.
     */
    final long startMillis;
    final LivenessSession session;

    public CameraOpenCallback(LivenessSession session, long startMillis) {
        this.startMillis = startMillis;
        this.session = session;
    }

    /**
     * The isFinished check keeps the detector worker from starting after LivenessSession.finish
     * has run.
     */
    private void startDetector() {
        if (!this.session.isFinished) {
            LivenessSession.livenessDetectorOf(this.session).startWorker();
        }
    }

    /**
     * Static entry to the private startDetector, for code that holds only a reference to this
     * callback.
     */
    public static void startDetectorOf(CameraOpenCallback callback) {
        callback.startDetector();
    }

    @Override
    public void onCameraOpenFailed(Exception exception) {
        EventTracker.getInstance().warning(exception);
        LivenessSession.livenessReporterOf(this.session).onCameraOpened(
                LivenessSession.cameraViewOf(this.session).getPreviewSize(),
                false,
                (int) (System.currentTimeMillis() - startMillis),
                exception);

        // The failure path stores the error code and message in the static CaptureResult, and
        // finishInit(false, ...) then reads the message back from there.
        ErrorCode errorCode = ErrorCode.CAMERA_OPEN_FAILED;
        CaptureResult.setErrorCode(errorCode);
        // getMessage may be null. The error code is set before finishInit, which reads the
        // message back from CaptureResult.
        CaptureResult.setErrorMsg(exception.getMessage());
        LivenessSession.reportFailureOf(
                session,
                SdkConfig.decode("==wXkVGbpFmZf5WZw92XhJXZtF2YxxwXkVGcpFmZf5WZw92XhJXZtF2Y") + exception.getMessage());
        LivenessSession.presenterOf(this.session).finishInit(false, errorCode.toString(), CaptureResult.getErrorMsg());
    }

    @Override
    public void onCameraOpenSucceed() {
        LivenessSession.livenessReporterOf(this.session).onCameraOpened(LivenessSession.cameraViewOf(this.session).getPreviewSize(), true, (int) (System.currentTimeMillis() - this.startMillis), null);
        LivenessSession.motionHandlerOf(this.session).start();
        LivenessSession.presenterOf(this.session).finishInit(true, "", "");

        RuntimeState runtimeState = RuntimeState.getInstance();
        long delayMillis = runtimeState.delayMillis;

        // A positive delay reports idle and starts detection later on the session's main handler,
        // which finish clears. With no delay, detection starts at once unless the session has
        // already finished.
        if (delayMillis > 0L) {
            LivenessSession.livenessReporterOf(this.session).onIdle();

            LivenessSession.mainHandlerOf(this.session).postDelayed(new SwitchRunnable(1, this), RuntimeState.getInstance().delayMillis);
        } else if (!this.session.isFinished) {
            LivenessSession.livenessDetectorOf(this.session).startWorker();
        }
    }

    @Override
    public void onGetYuvData(byte[] yuvData, Camera.Size size) {
        // The motion handler sees each frame before the frame processor does.
        LivenessSession.motionHandlerOf(this.session).onFrame(yuvData, size);
        LivenessSession.frameProcessorOf(this.session).onPreviewFrame(yuvData, size);
        SdkConfig.recordFrameTick();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
