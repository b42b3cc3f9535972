/*
 * Abstract frame that stacks a camera preview under an oval guide overlay and drives one detection
 * flow over them. startDetection gathers request, device and reporting settings, starts a
 * telemetry session, records the prior session's identifiers and then starts an authenticating
 * LivenessSession stored on the camera view. release reverses this: it stops the camera, finishes
 * that session, dismisses any pending back-camera view through runSafely and tracks the start and
 * end times of the teardown. The color and sound setters forward to the two child views, and
 * playSoundEffect builds the camera view's sound player on first use.
 */
package app.views;

import aai.liveness.LivenessView;

import app.telemetry.EventMonitor;
import app.telemetry.SessionConfig;

import ai.advance.event.DeviceInfo;
import ai.advance.sdk.SdkSettings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import sdk.SdkConfig;

import listener.DetectionListener;
import callback.LivenessFlowCallback;

import app.capture.CaptureResult;
import app.capture.EventTracker;
import app.capture.FlowContext;
import app.capture.LivenessSession;
import app.capture.LivenessSdk;
import capture.ReportChannel;

import flow.FlowOptions;

import handler.MessageHandler;

import app.camera.pipeline.TaskWrapper;

import sdk.SdkInfo;

import tracking.TelemetrySession;

import sound.SoundPlayer;

public abstract class LivenessFlowView extends FrameLayout {

    /**
     * 0 means no sound; playSoundEffect returns at once while it is 0.
     */
    public int soundRawId;
    public final PreviewSizeCameraView cameraView;
    public final EllipseGuideView ovalView;
    /**
     * Optional; when set, startDetection hides it and setVisibility forwards to it.
     */
    public View tipView;
    /**
     * Non-null only while a back-camera view awaits dismissal; runSafely clears it before
     * dismissing.
     */
    public LargestSizeCameraView backCameraView;
    public final int tipBackgroundColor;

    public LivenessFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipBackgroundColor = -1;
        setBackgroundColor(Color.WHITE);
        cameraView = new PreviewSizeCameraView(context);
        // Added before the oval view, so the oval overlay draws on top of the preview.
        addView(cameraView);
        ovalView = new EllipseGuideView(context);
        addView(ovalView);
    }

    public void setOnGetLivenessFlowCallback(LivenessFlowCallback cb) {
    }

    /**
     * With a back-camera view pending, it is dismissed and label and fallback go to the helper.
     * With none, the fallback runs at once. If an exception is thrown, it is reported and the
     * fallback runs. A null fallback is allowed.
     */
    public final void runSafely(String label, PendingAction fallback) {
        try {
            if (backCameraView != null) {
                LargestSizeCameraView backView = backCameraView;
                // Cleared before dismiss, so a nested call cannot dismiss the same view twice.
                backCameraView = null;
                backView.dismiss(new CaptureSessionHelper(this, backView, label, fallback));
            } else if (fallback != null) {
                fallback.run();
            }
        } catch (Exception e) {
            EventTracker.getInstance().warning(e);
            if (fallback != null) {
                fallback.run();
            }
        }
    }

    public final void playSoundEffect() {
        int rawId = soundRawId;
        if (rawId != 0) {
            PreviewSizeCameraView view = cameraView;
            // The player is created only once and kept on the camera view, so later calls reuse
            // the same instance.
            if (view.soundPlayer == null) {
                Context context = view.getContext();
                SoundPlayer player = new SoundPlayer();
                player.enabled = true;
                player.context = context;
                player.mediaPlayer = new MediaPlayer();
                Looper mainLooper = Looper.getMainLooper();
                // The handler runs on the main looper, so its messages are processed on the UI
                // thread whichever thread calls this method.
                player.handler = new MessageHandler(player, mainLooper, 2);
                view.soundPlayer = player;
            }
            SoundPlayer player = view.soundPlayer;
            // The assignment inside the condition syncs player.enabled to the view's flag on every
            // call; when the flag is false, pending 1500 messages are removed and the media player
            // is reset.
            if (!(player.enabled = view.soundPlayEnabled)) {
                Handler handler = player.handler;
                if (handler != null) {
                    handler.removeMessages(1500);
                }
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.reset();
                    } catch (Exception e) {
                        // a failed reset is ignored
                    }
                }
            }
            // The flag is checked again, so a disabled view stops its sound and plays nothing.
            if (view.soundPlayEnabled) {
                view.soundPlayer.play(1500L, rawId);
            }
        }
    }

    public final void startDetection(FlowOptions options, DetectionListener listener) {
        if (tipView != null) {
            tipView.setVisibility(GONE);
        }
        PreviewSizeCameraView view = cameraView;
        // The cast requires this view to be a LivenessView subclass; otherwise ClassCastException
        // is thrown before any tracking starts.
        CameraEventRelay callbackAdapter = new CameraEventRelay((LivenessView) this, listener);
        TelemetrySession currentSession = EventTracker.getInstance().getCurrentSession();
        // With no current session, the previous session id is sent as an empty string.
        String sessionId = currentSession == null ? "" : currentSession.sessionId;
        // The previous error code and liveness id are read before CaptureResult.clearCache() is
        // called, so the event tracked later carries the values from before that call.
        String errorCode = CaptureResult.getErrorCode();
        String livenessId = CaptureResult.getLivenessId();
        String transactionId = FlowContext.getInstance().transactionId;
        CaptureResult.clearCache();
        int platform = 0;
        // The camera view's attempt counter restarts for every new detection.
        view.attemptCount = 0;
        // One new request id per call is stored in SdkConfig and used as both requestId and
        // sessionKey below.
        String requestId = SdkInfo.newRequestId();
        SdkConfig.setRequestId(requestId);
        try {
            platform = sdk.SdkCodes.platformCode(SdkConfig.getPluginPlatform());
        } catch (Exception e) {
            EventTracker.getInstance().track(new FlowEvent(0));
        }
        EventMonitor monitor = EventTracker.getInstance();
        boolean debugMode = SdkConfig.isDebugMode();
        // One endpoint is looked up for each report channel name, and all four go into the session
        // config.
        String crashEndpoint = SdkConfig.getReportEndpoint(ReportChannel.CRASH.name());
        String shenceEndpoint = SdkConfig.getReportEndpoint(ReportChannel.SHENCE.name());
        String logEndpoint = SdkConfig.getReportEndpoint(ReportChannel.LOG.name());
        String mixedEventEndpoint = SdkConfig.getReportEndpoint(ReportChannel.MIXED_EVENT.name());
        // a platform of 0 is reported as 1
        int reportedPlatform = platform == 0 ? 1 : platform;
        String deviceId = DeviceInfo.getDeviceId(view.getContext());
        String product = SdkConfig.decode("O9USUNURUVERfN1UF5URWlETO9USUNURUVERfN1UF5URWlET");
        String sdkVersion = LivenessSdk.getSDKVersion();
        String appId = SdkConfig.getAppId();
        String userId = SdkSettings.getUserId();
        SessionConfig config = new SessionConfig();
        config.shenceEndpoint = shenceEndpoint;
        config.deviceId = deviceId;
        config.appId = appId;
        config.product = product;
        config.crashEndpoint = crashEndpoint;
        config.requestId = requestId;
        config.sessionKey = requestId;
        config.appVersion = DeviceInfo.getAppVersion(view.getContext());
        config.userId = userId;
        config.sdkVersion = sdkVersion;
        config.platform = reportedPlatform;
        config.logEndpoint = logEndpoint;
        config.debug = debugMode;
        config.mixedEventEndpoint = mixedEventEndpoint;
        // The handle returned by sessionStart is stored on the camera view and later handed to the
        // LivenessSession.
        view.telemetryHandle = monitor.sessionStart(config);
        // Options are stored in FlowContext before the session is created.
        FlowContext.setOptions(options);
        // The warning string is computed only for an empty user id, and it is logged only when the
        // static flag b.a is set and the string is not empty.
        if (TextUtils.isEmpty(SdkSettings.getUserId())) {
            String warning = SdkConfig.decode("ucmbvJ3dgMXZvdGIn5WaoRXZt92cg4WZodHIyVGa0V2ZvRHIn9GbgUGa0ByZ1JWZkBibhNGIldHI0FGa0BybzBCZpBiclNXdgUGa0BCZulmYg8GdgQ2boRXZtBycphGdgwGbhNGI19WegQXYoRHIk5WZt12bjVmcgkHbn52byR3cgU2dgwCZvhGdl1GIpgiclNXVk5Wai5ySENlbvlGdjVGdlR0czVmblZXaMBSZoRHIkVGbsF2YgQ3JuVmdhhGI19WWucmcvJ3dgMXZvdGIn5WcoRXZt92cg4WZodHIyVGc0V2ZvRHIn9GcgUGc0ByZ1JWZkBichNGIldHI0FGc0ByczBCZpBiclNXdgUGc0BCZulmYg8GdgQ2coRXZtBycphGdgwGchNGI19WegQXYoRHIk5WZt12cjVmcgkHcn52cyR3cgU2dgwCZvhGdl1GIpgiclNXVk5Wci5ySENlcvlGdjVGdlR0czVmclZXcMBSZoRHIkVGcsF2YgQ3JuVmdhhGI19WW");
            if (android.support.v4.media.session.b.a && !TextUtils.isEmpty(warning)) {
                Log.w(SdkInfo.getName().concat("-sdk"), warning);
            }
        }
        EventTracker.getInstance().track(new FlowEvent(1));
        // Carries the identifiers captured before clearCache, not values from the new request.
        EventTracker.getInstance().track(new CaptureSessionHelper(sessionId, livenessId, transactionId, errorCode));
        Configuration configuration = view.getContext().getResources().getConfiguration();
        // After this, the session is created: view.getContext() must be an Activity or the cast
        // throws, and the session is stored on the camera view before authenticate runs, so
        // release can find and finish it.
        EventTracker.getInstance().track(new TaskWrapper(1, view, configuration));
        (view.livenessSession = new LivenessSession((Activity) view.getContext(), view, view.telemetryHandle,
                callbackAdapter)).authenticate();
    }

    public void setSoundRawId(int soundRawId) {
        this.soundRawId = soundRawId;
    }

    public void setMaskColor(int color) {
        // postInvalidate schedules a redraw and may be called off the UI thread.
        ovalView.backgroundColor = color;
        ovalView.postInvalidate();
    }

    public void setOvalColor(int color) {
        // This sets both the stroke and arc paints, while setOvalNormalColor sets only the stroke
        // paint, so whichever of the two runs last decides the stroke color.
        ovalView.arcColor = color;
        ovalView.strokePaint.setColor(color);
        ovalView.arcPaint.setColor(color);
        ovalView.postInvalidate();
    }

    public void setOvalNormalColor(int color) {
        ovalView.ellipseColor = color;
        ovalView.strokePaint.setColor(color);
        ovalView.postInvalidate();
    }

    public void setDashedEllipseColor(int color) {
        ovalView.outlineColor = color;
        ovalView.outlinePaint.setColor(color);
        ovalView.postInvalidate();
    }

    public void setSoundPlayEnable(boolean enable) {
        cameraView.setSoundPlayEnable(enable);
    }

    public final void release() {
        EventTracker.getInstance().track(SdkConfig.decode("==AZlRnchR3cf52bpR3YlRXZk9FcvR3cxxAZlRnchR3cf52cpR3YlRXZk9FcvR3c"));
        // The two timestamps bracket the camera stop and the session finish; the back-camera
        // dismissal that follows falls outside the measured span.
        long startTime = System.currentTimeMillis();
        cameraView.stopCamera();
        cameraView.setCameraCallback(null);
        Handler handler = cameraView.handler;
        // Pending callbacks and messages are cleared both before and after the session is
        // finished, so anything posted while finish() runs is removed too.
        handler.removeCallbacksAndMessages(null);
        LivenessSession session = cameraView.livenessSession;
        if (session != null) {
            session.finish();
            // Cleared so that a second release skips finish().
            cameraView.livenessSession = null;
        }
        handler.removeCallbacksAndMessages(null);
        long releaseTime = System.currentTimeMillis();
        // No fallback is given, so this only dismisses a pending back-camera view.
        runSafely(SdkConfig.decode("==gbvlGdjVGdlREcvR3cxxgcvlGdjVGdlREcvR3c"), null);
        EventTracker.getInstance().track(new TimedResultProvider(startTime, releaseTime));
    }

    @Override
    public void setVisibility(int visibility) {
        // Children take the requested visibility while this frame is always set VISIBLE, so hiding
        // the view hides only its contents and getVisibility still returns VISIBLE.
        cameraView.setVisibility(visibility);
        ovalView.setVisibility(visibility);
        if (tipView != null) {
            tipView.setVisibility(visibility);
        }
        super.setVisibility(VISIBLE);
    }
}
