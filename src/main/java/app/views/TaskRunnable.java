package app.views;

import app.telemetry.EventMonitor;

import analytics.EventCollector;

import sdk.SdkConfig;
import app.capture.CaptureLogger;
import app.capture.EventTracker;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import assertions.Guard;

import audio.FocusRequestHolder;

import audiostream.AudioBuffer;

import bridge.PlatformChannelHolder;

import dorsavan.CameraUtils;

import codec.EncoderCallback;
import codec.MediaEncoder;

import com.example.liveness_plugin.LivenessActivity;
import com.google.android.gms.internal.measurement.v0_2;

import events.EventDispatch;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Future;

import legacy.CameraTask;
import camera.CameraSession;

import listeners.ListenerQueue;

import messaging.MethodInvoker;

import player.FileEvent;
import player.PlayerComponent;
import player.ValueEvent;

import provider.VivoOaidProvider;

import recording.ActiveRecording;
import recording.RetrySchedule;
import recording.StateNames;
import recording.VideoRecorder;


import session.CallbackHandler;
import session.DispatchTask;
import session.TextBuilder;

import shared.SupportUtils;

import states.EnumSupport;

import surface.SharedSurface;
import surface.StateCallback;

import tracking.EventProvider;

import util.LooperHandler;
import util.Utils;

/**
 * Runs one of several unrelated tasks chosen by type. The payload and value mean something
 * different in each case, and a payload of the wrong class throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object payload;
    public final int value;

    @Override
    public final void run() {
        int type = this.type;
        switch (type) {
            case 0: {
                PreviewSizeCameraView cameraView = (PreviewSizeCameraView) this.payload;
                int mode = this.value;
                // The white-balance change happens entirely under the camera lock. When the camera
                // is not ready, nothing is applied and only a tracking event is sent.
                synchronized (cameraView.cameraLock) {
                    if (!cameraView.isCameraReady()) {
                        CaptureLogger.report(SdkConfig.decode("=0DZuFWbt92YgUKtoHLpl7avn7rro3Vohi+s5WevZe+Wx0DZuFWct92YgUKtoHLpl7cvn7rro3Vohi+s5WevZe+W")
                                + mode
                                + SdkConfig.decode("=QWZsJWYzlGZfFmcl1WYj1jbvNXYlJHIxQWZsJWYzlGZfFmcl1WYj1jcvNXYlJHI"));
                        EventTracker.getInstance().track(new TaskFactory(mode, 0));
                    }
                    else {
                        try {
                            Camera.Parameters parameters = cameraView.camera.getParameters();
                            List<String> supportedWhiteBalance = parameters.getSupportedWhiteBalance();
                            EventMonitor client;
                            EventProvider event;
                            // A null or empty preset list counts as unsupported and is tracked
                            // separately.
                            if (supportedWhiteBalance != null && !supportedWhiteBalance.isEmpty()) {
                                // Mode -1 prefers fluorescent, then incandescent. Mode 1 prefers
                                // shade, then cloudy-daylight. Any other mode, or a missing
                                // preset, falls back to auto.
                                String whiteBalance = "auto";
                                if (mode == -1) {
                                    if (supportedWhiteBalance.contains("fluorescent")) {
                                        whiteBalance = "fluorescent";
                                    }
                                    else if (supportedWhiteBalance.contains("incandescent")) {
                                        whiteBalance = "incandescent";
                                    }
                                }
                                else if (mode == 1) {
                                    if (supportedWhiteBalance.contains("shade")) {
                                        whiteBalance = "shade";
                                    }
                                    else if (supportedWhiteBalance.contains("cloudy-daylight")) {
                                        whiteBalance = "cloudy-daylight";
                                    }
                                }

                                parameters.setWhiteBalance(whiteBalance);
                                cameraView.camera.setParameters(parameters);
                                // Recorded only after setParameters succeeded. On an exception the
                                // previous mode is kept and the failure is tracked.
                                cameraView.currentWhiteBalance = mode;
                                CaptureLogger.log(SdkConfig.decode("=0DZuFWbt92Yg8pilDJim7avn7rro3Vohi+s5WevZe+Wx0DZuFWct92Yg8pilDJim7cvn7rro3Vohi+s5WevZe+W")
                                        + mode + SdkConfig.decode("9UGZv1GI9UGZv1GI") + whiteBalance);
                                client = EventTracker.getInstance();
                                event = new ResultHandler(mode, 0, whiteBalance);
                            }
                            else {
                                CaptureLogger.report(SdkConfig.decode("=0DZuFWbt92YgUKtoHLpl7avn7rro3Vohi+s5WevZe+Wx0DZuFWct92YgUKtoHLpl7cvn7rro3Vohi+s5WevZe+W")
                                        + mode
                                        + SdkConfig.decode("kVGdy9GcwV3cfR3bu1jbvNXYlJHIkVGdy9GcwV3cfR3cu1jcvNXYlJHI"));
                                client = EventTracker.getInstance();
                                event = new TaskFactory(mode, 1);
                            }
                            client.track(event);
                        }
                        catch (Exception e) {
                            CaptureLogger.report(SdkConfig.decode("=0DZuFWbt92YgUKtoHLpl7avn7rro3Vohi+s5WevZe+Wx0DZuFWct92YgUKtoHLpl7cvn7rro3Vohi+s5WevZe+W")
                                    + mode + SdkConfig.decode("=0jbvNXYlJHIx0jcvNXYlJHI") + e.getMessage());
                            EventTracker.getInstance().track(new ResultHandler(mode, e));
                        }
                    }
                }
                return;
            }
            case 1: {
                LivenessActivity activity = (LivenessActivity) this.payload;
                int soundRawId = this.value;
                LivenessFlowView livenessView = activity.livenessView;
                if (livenessView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("livenessView");
                    throw null;
                }
                livenessView.setSoundRawId(soundRawId);
                // The field is read again. A null at either read throws through
                // Intrinsics.
                LivenessFlowView currentView = activity.livenessView;
                if (currentView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("livenessView");
                    throw null;
                }
                currentView.playSoundEffect();
                return;
            }
            case 2: {
                io.flutter.plugin.platform.e_2 plugin = (io.flutter.plugin.platform.e_2) this.payload;
                // Only bit 4 of value is checked. Clear sends TRUE and set sends FALSE, so value 3
                // sends TRUE and value 6 sends FALSE.
                int hidden = 4 & this.value;
                PlatformChannelHolder holder = (PlatformChannelHolder) plugin.b.d;
                if (hidden == 0) {
                    ((MethodInvoker) holder.channel).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{Boolean.TRUE}), null);
                }
                else {
                    ((MethodInvoker) holder.channel).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{Boolean.FALSE}), null);
                }
                return;
            }
            case 3: {
                CameraSession controller = (CameraSession) this.payload;
                int cameraId = this.value;
                Camera camera = null;
                try {
                    // The camera is opened and fully configured before being published. Fields are
                    // set under the lock so readers see camera, size and orientation together.
                    camera = Camera.open(cameraId);
                    Camera.Parameters parameters = camera.getParameters();
                    Camera.Size size = controller.choosePreviewSize(parameters);
                    parameters.setPreviewSize(size.width, size.height);
                    int orientation = CameraUtils.getDisplayOrientation(cameraId, (android.app.Activity) controller.context);
                    camera.setDisplayOrientation(orientation);
                    camera.setParameters(parameters);
                    synchronized (controller.cameraLock) {
                        controller.camera = camera;
                        controller.previewSize = size;
                        controller.displayOrientation = orientation;
                        controller.cameraClosed = false;
                    }
                    controller.handler.post(new CameraTask(controller, 5));
                    if (controller.periodicEnabled) {
                        Handler handler = controller.handler;
                        Object token = CameraSession.callbackToken;
                        // Pending callbacks with this token are removed first, so at most one
                        // periodic task is queued.
                        handler.removeCallbacksAndMessages(token);
                        handler.postAtTime(new CameraTask(controller, 0), token, SystemClock.uptimeMillis() + controller.intervalMs);
                    }
                    controller.onCameraOpened();
                }
                catch (Exception e) {
                    // A camera opened before the failure is released, so a later open can take it.
                    if (camera != null) {
                        camera.release();
                    }
                    controller.onCameraError(e);
                }
                finally {
                    // Cleared on both success and failure, so a later open can proceed.
                    controller.opening = false;
                }
                return;
            }
            case 4:
                ((StateCallback) this.payload).onStateChanged(this.value);
                return;
            case 5: {
                AbstractCollection sessions = (LinkedHashSet) this.payload;
                int errorCode = this.value;
                for (CallbackHandler captureSession : (AbstractCollection<CallbackHandler>) sessions) {
                    // Only error code 5 closes deferred surfaces, and only when the session allows
                    // it and the list is non-null. The list size is read once before the loop.
                    if (errorCode == 5) {
                        Object surfaceLock = captureSession.surfaceLock;
                        synchronized (surfaceLock) {
                            if (captureSession.shouldCloseSurfaces() && captureSession.deferredSurfaces != null) {
                                captureSession.debugLog("Close DeferrableSurfaces for CameraDevice error.");
                                ArrayList surfaces = captureSession.deferredSurfaces;
                                int size = surfaces.size();
                                int index = 0;
                                while (index < size) {
                                    Object surface = surfaces.get(index);
                                    index++;
                                    ((SharedSurface) surface).close();
                                }
                            }
                            continue;
                        }
                    }
                    // Reached for other codes. getClass throws NullPointerException on a null
                    // element.
                    captureSession.getClass();
                }
                return;
            }
            case 6: {
                FocusRequestHolder holder = (FocusRequestHolder) this.payload;
                holder.listener.onAudioFocusChange(this.value);
                return;
            }
            case 7: {
                VideoRecorder recorder = (VideoRecorder) this.payload;
                int sourceState = this.value;
                // The new state is stored before any handling. A repeat of the same state is only
                // logged.
                int previousState = recorder.videoSourceState;
                recorder.videoSourceState = sourceState;
                if (previousState != sourceState) {
                    SupportUtils.debug("Recorder", "Video source has transitioned to state: ".concat(StateNames.videoSourceStateName(sourceState)));
                    if (sourceState == 3) {
                        // With no pending recording, the retry schedule is cancelled once and
                        // dropped, and the source is marked not ready. Otherwise the source is
                        // marked inactive, and an unfinalized active recording is finalized with
                        // code 4.
                        if (recorder.pendingRecording == null) {
                            RetrySchedule retry = recorder.retrySchedule;
                            if (retry != null) {
                                if (!retry.cancelled) {
                                    retry.cancelled = true;
                                    Future future = retry.future;
                                    if (future != null) {
                                        future.cancel(false);
                                        retry.future = null;
                                    }
                                }
                                recorder.retrySchedule = null;
                            }
                            recorder.updateSourceReady(false);
                        }
                        else {
                            recorder.sourceInactive = true;
                            ActiveRecording activeRecording = recorder.activeRecording;
                            if (activeRecording != null && !activeRecording.finalized) {
                                recorder.finalizeRecording(activeRecording, 4, null);
                            }
                        }
                    }
                    else if (sourceState == 2) {
                        Future resetFuture = recorder.resetFuture;
                        // Future.cancel returns false if the reset already completed or was
                        // cancelled. The encoder is released only when the pending reset was
                        // actually stopped.
                        if (resetFuture != null && resetFuture.cancel(false)) {
                            MediaEncoder encoder = recorder.videoEncoder;
                            if (encoder != null) {
                                VideoRecorder.releaseEncoder(encoder);
                            }
                        }
                    }
                }
                else {
                    SupportUtils.debug("Recorder", "Video source transitions to the same state: ".concat(StateNames.videoSourceStateName(sourceState)));
                }
                return;
            }
            case 8: {
                AudioBuffer buffer = (AudioBuffer) this.payload;
                int requestedSize = this.value;
                int currentSize = buffer.bufferSize;
                if (currentSize != requestedSize) {
                    // bytesPerFrame must be nonzero, or the division throws ArithmeticException.
                    // With 4-byte frames, a request of 1023 becomes 1020. The comparison uses the
                    // unrounded request, so asking 1023 again while at 1020 still reassigns and
                    // logs.
                    int frameSize = buffer.bytesPerFrame;
                    // round down to whole frames
                    buffer.bufferSize = requestedSize / frameSize * frameSize;
                    SupportUtils.debug("BufferedAudioStream",
                            TextBuilder.start("Update buffer size from ", " to ", currentSize).append(buffer.bufferSize).toString());
                }
                return;
            }
            case 9: {
                FileEvent fileEvent = (FileEvent) this.payload;
                int rendererIndex = this.value;
                EventCollector analytics = fileEvent.analytics;
                // rendererIndex must be within rendererHolders. The reset happens before the event
                // is sent.
                fileEvent.rendererHolders[rendererIndex].renderer.reset();
                analytics.sendEvent(analytics.generateEventTime(), 1033, new EventDispatch(28));
                return;
            }
            case 10: {
                EncoderCallback encoderCallback = (EncoderCallback) this.payload;
                int bufferIndex = this.value;
                boolean codecReset = encoderCallback.codecReset;
                MediaEncoder encoder = encoderCallback.encoder;
                // After a codec reset the index is dropped with a warning. It is also dropped in
                // state ordinals 0, 7 and 8, and only ordinals 1 to 6 return it to the free queue.
                if (codecReset) {
                    SupportUtils.warn(encoder.tag, "Receives input frame after codec is reset.");
                }
                else {
                    switch (EnumSupport.ordinal(encoder.state)) {
                        case 0:
                        case 7:
                        case 8:
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6: {
                            encoder.freeInputIndices.offer(bufferIndex);
                            encoder.matchBuffers();
                            break;
                        }
                        default:
                            v0_2.t("Unknown state: ".concat(StateNames.encoderStateName(encoder.state)));
                            break;
                    }
                }
                return;
            }
            default: {
                VivoOaidProvider provider = (VivoOaidProvider) this.payload;
                int newValue = this.value;
                PlayerComponent component = provider.owner;
                String deviceInfo = Utils.deviceInfo;
                ListenerQueue listeners = component.player.listeners;
                ValueEvent event = new ValueEvent(newValue);
                listeners.getClass();
                // Must run on the looper of the listeners' handler, or the guard fails. The
                // pending count is raised before the dispatch task is posted.
                Guard.checkState(Looper.myLooper() == ((LooperHandler) listeners.handlerWrapper).handler.getLooper());
                listeners.pendingCount++;
                listeners.post(new DispatchTask(13, listeners, event));
                Integer lastValue = (Integer) listeners.lastValue;
                listeners.update(newValue);
                return;
            }
        }
    }

    /**
     * Argument order is value, type, payload, which differs from the field order.
     */
    public TaskRunnable(int value, int type, Object payload) {
        this.type = type;
        this.payload = payload;
        this.value = value;
    }

    /**
     * Always builds a type 9 task that resets the renderer at rendererIndex.
     */
    public TaskRunnable(FileEvent fileEvent, int rendererIndex, boolean flag) {
        this.type = 9;
        this.payload = fileEvent;
        this.value = rendererIndex;
    }
}
