/*
 * Drives a liveness capture screen from detection and camera-open callbacks. It either updates the
 * on-screen ellipse guide and overlays, or forwards each event to a listener. One relay type
 * serves two roles. Built with a LivenessFlowView and a DetectionListener, it animates the guide
 * and passes detection events through. Built with a LargestSizeCameraView and a FlowCallback, as
 * onComplete does, it reports the back camera's open result and hands its second frame to the flow
 * view. Each method casts view and listener to the types its role expects. The guide's geometry,
 * colour and flags live in EllipseGuideView fields that onError, onStatusChanged and onCancelled
 * all change.
 */
package app.views;

import sdk.SdkConfig;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import listener.DetectionListener;
import camera.CameraOpenListener;
import app.capture.DetectionCallback;
import app.capture.EventTracker;
import app.capture.FlowType;
import app.capture.LivenessSession;
import dorsavan.CameraUtils;
import flow.FlowCallback;
import detection.DetectionFailure;
import detection.FrameState;
import detection.LivenessStage;
import app.camera.pipeline.FrameEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class CameraEventRelay implements DetectionCallback, CameraOpenListener {

    /**
     * Typed Object because the role decides its type: methods cast it to DetectionListener when
     * forwarding detection events and to FlowCallback in the camera-open and frame callbacks.
     */
    public final Object listener;
    /**
     * The flow view in the detection role, or the hidden back-camera view in the camera role; each
     * method casts it to the one it needs.
     */
    public final View view;

    public CameraEventRelay(View view, Object listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Reads new ellipse bounds and a vertical ratio from a JSON string and applies them to the
     * guide, animating large moves.
     */
    @Override
    public void onError( String landmarksJson ) {
        EllipseGuideView ovalView = ((LivenessFlowView)view).ovalView;
        // A null payload resets all three values to -1 and sets fullClear, so the next payload is
        // applied directly instead of animating away from the -1 values.
        if ( landmarksJson == null ) {
            ovalView.fullClear = true;
            ovalView.ellipseYRatio = -1.0F;
            ovalView.ellipseXMin = -1.0F;
            ovalView.ellipseXMax = -1.0F;
            return;
        }
        // A malformed string or a missing key throws JSONException, which is ignored below; the
        // guide then keeps its earlier values and fullClear is left as it was.
        try {
            JSONObject obj = new JSONObject( landmarksJson );
            // After a reset the three values are written straight in and the view is redrawn once,
            // with no animation.
            if ( ovalView.fullClear) {
                ovalView.ellipseXMax = (float) obj.getDouble(SdkConfig.decode( "=gXYNhVZzBXasxWZxgXYNhVZzBXcsxWZ" ) );
                ovalView.ellipseXMin = (float) obj.getDouble(SdkConfig.decode( "=4WaNhVZzBXasxWZx4WcNhVZzBXcsxWZ" ) );
                ovalView.ellipseYRatio = (float) obj.getDouble(SdkConfig.decode( "=gXYNlVZzBXasxWZxgXYNlVZzBXcsxWZ" ) );
                ovalView.fullClear = false;
                ovalView.postInvalidate();
                return;
            }
            float newMax = (float) obj.getDouble(SdkConfig.decode( "=gXYNhVZzBXasxWZxgXYNhVZzBXcsxWZ" ) );
            float newMin = (float) obj.getDouble(SdkConfig.decode( "=4WaNhVZzBXasxWZx4WcNhVZzBXcsxWZ" ) );
            float newRatio = (float) obj.getDouble(SdkConfig.decode( "=gXYNlVZzBXasxWZxgXYNlVZzBXcsxWZ" ) );
            // Only a change of more than 0.03 in the minimum x starts an animation. For example,
            // 0.20 to 0.25 (a difference of 0.05) animates all three values over 300 ms. A move
            // from 0.20 to 0.22 changes nothing, even if the max or the ratio moved.
            if (  Math.abs( newMin - ovalView.ellipseXMin) > 0.03 ) {
                // ObjectAnimator finds a setter on the guide view by the decoded property name, so
                // the view must expose a float setter matching each name.
                ObjectAnimator minAnim = ObjectAnimator.ofFloat(
                        ovalView, SdkConfig.decode( "=4WaNhVZzBXasxWZx4WcNhVZzBXcsxWZ" ),
                        ovalView.ellipseXMin, newMin
                );
                ObjectAnimator maxAnim = ObjectAnimator.ofFloat(
                        ovalView, SdkConfig.decode( "=gXYNhVZzBXasxWZxgXYNhVZzBXcsxWZ" ),
                        ovalView.ellipseXMax, newMax
                );
                ObjectAnimator ratioAnim = ObjectAnimator.ofFloat(
                        ovalView, SdkConfig.decode( "=gXYNlVZzBXasxWZxgXYNlVZzBXcsxWZ" ),
                        ovalView.ellipseYRatio, newRatio
                );
                AnimatorSet set = new AnimatorSet();
                set.setDuration(300L);
                set.setInterpolator(new AccelerateInterpolator());
                set.playTogether(minAnim, maxAnim, ratioAnim);
                set.start();
            }
            // Clears the reset flag whether or not an animation ran.
            ovalView.fullClear = false;
        } catch ( JSONException ignore ) {
        }
    }

    @Override
    public void onStatusChanged( FlowType prev, FlowType next ) {
        // Set to 1 only for the two face-capture flow types; it decides both the one-time sweep
        // animation and the stroke colour.
        int capturing = 0;
        if ( next == FlowType.DISTANT_FACE_CAPTURE || next == FlowType.NEAR_FACE_CAPTURE ) {
            capturing = 1;
        }

        EllipseGuideView ovalView = ((LivenessFlowView)view).ovalView;

        // The dirty flag is set before the sweep starts, so later capture transitions only
        // recolour the guide while it stays set.
        if ( capturing != 0 && !ovalView.dirty) {
            ovalView.dirty = true;

            // Over 1500 ms with deceleration, the start angle turns by 180 degrees and the sweep
            // range grows from 0 to 150, while the segment alpha runs through its keyframes.
            ObjectAnimator angleAnim = ObjectAnimator.ofInt(
                    ovalView, SdkConfig.decode( "==QZsdmbBRnchR3cxxQZsdmcBRnchR3c" ),
                    ovalView.startAngle, ovalView.startAngle + 180
                );
            ObjectAnimator rangeAnim = ObjectAnimator.ofInt(
                    ovalView, SdkConfig.decode( "==QZsdmbBVGcpd3cxxQZsdmcBVGcpd3c" ),
                    0, 150
            );

            ObjectAnimator alphaAnim;
            // Alpha keyframes depend on whether the segments are currently hidden: from 0 it runs
            // 150 to 255 to 0, otherwise 255 to 200 to 0. Both paths end fully transparent.
            if ( ovalView.lineSegmentAlpha == 0) {
                alphaAnim = ObjectAnimator.ofInt(
                        ovalView, SdkConfig.decode( "==QYoBHbBRnbl12ZlNVZulGbxxQYoBHcBRncl12ZlNVZulGc" ),
                        150,255,0
                );
            } else {
                alphaAnim = ObjectAnimator.ofInt(
                        ovalView, SdkConfig.decode( "==QYoBHbBRnbl12ZlNVZulGbxxQYoBHcBRncl12ZlNVZulGc" ),
                        255, 200, 0
                );
            }

            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration( 1500L );
            animSet.setInterpolator(new DecelerateInterpolator());
            animSet.addListener( new OvalAnimatorEndListener(ovalView) );
            animSet.playTogether( angleAnim, rangeAnim, alphaAnim );
            animSet.start();
        }
        // Runs on every status change, apart from the animation: arcColor while capturing,
        // ellipseColor otherwise.
        ovalView.strokePaint.setColor( capturing != 0 ? ovalView.arcColor : ovalView.ellipseColor );
        ovalView.postInvalidate();
    }

    /**
     * Opens the back camera as a second step. A hidden view is added to the flow view, and a new
     * relay in the camera role is attached to it.
     */
    @Override
    public void onComplete() {
        LivenessFlowView flowView = (LivenessFlowView) this.view;

        try {
            Context ctx = flowView.getContext();
            LargestSizeCameraView backView = new LargestSizeCameraView( ctx );
            // Frame counting starts at zero so that onGetYuvData can pick out the second frame.
            backView.frameCount = 0;
            // Camera information must be initialised before backCameraId is read.
            CameraUtils.ensureCameraInitialized();
            int camId = CameraUtils.backCameraId;
            backView.cameraId = camId;

            // Orientation is only computed when the context is an Activity; otherwise the field
            // keeps its default of 0.
            if ( ctx instanceof Activity ) {
                backView.displayOrientation = CameraUtils.getDisplayOrientation(camId, (Activity) ctx);
            }

            flowView.backCameraView = backView;

            // A 1x1 size keeps the back-camera preview practically invisible while the view is
            // still part of the layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( 1, 1 );
            flowView.backCameraView.setLayoutParams( params );
            flowView.addView( flowView.backCameraView );

            // The stage is reported as started before the camera opens, so onCameraOpenSucceed or
            // onCameraOpenFailed can close it or record the failure on the same detector.
            LivenessSession detector = flowView.cameraView.getDetector();
            if ( detector != null ) {
                detector.reportStageStarted();
            }
            LargestSizeCameraView pendingView = flowView.backCameraView;
            // The FlowCallback's target is the flow view, which the camera-role callbacks read
            // back through the listener.
            FlowCallback callback = new FlowCallback( 2, flowView );
            pendingView.openCamera(
                    pendingView.cameraId, new CameraEventRelay( pendingView, callback ));
        } catch (Exception e) {
            // Any failure is only logged as a warning. The back-camera view may already be
            // attached at that point.
            EventTracker.getInstance().warning( e );
        }
    }

    @Override
    public void onActionRemainingTimeChanged(long timeLeft) {
        ((DetectionListener)listener).onActionRemainingTimeChanged(timeLeft);
    }

    @Override
    public void onCancelled(boolean cancelled) {
        // The outline follows the cancelled flag only when the SDK mode equals one specific
        // constant; in other modes the call has no effect.
        String mode = SdkConfig.getMode();
        if ( SdkConfig.decode( "Fx0QSl0QFx0QSl0Q" ).equals(mode) ) {
            ( (LivenessFlowView) this.view ).ovalView.showOutline = cancelled;
            ( (LivenessFlowView) this.view ).ovalView.postInvalidate();
        }
    }

    @Override
    public void onCameraOpenFailed( Exception error  ) {
        // In the camera role the listener is the FlowCallback built in onComplete, so its target
        // is the flow view.
        FlowCallback parent = (FlowCallback) this.listener;
        // Error on opening camera
        LivenessFlowView flowView = (LivenessFlowView) parent.target;
        LivenessSession detector = flowView.cameraView.getDetector();
        if (detector != null) {
            detector.trackStateFailure(error);
        }
        // After the failure is recorded, a named action runs on the flow view with no payload.
        flowView.runSafely( SdkConfig.decode( "=QWZslWYm9VZyVHdwF2YxQWZslWYm9VZyVHdwF2Y" ), null);
    }

    @Override
    public void onCameraOpenSucceed() {
        // Camera opened successfully
        FlowCallback parent = (FlowCallback) this.listener;
        // Completes the stage that onComplete reported as started.
        LivenessFlowView flowView = (LivenessFlowView) parent.target;
        LivenessSession detector = flowView.cameraView.getDetector();
        if (detector != null) {
            detector.reportStageCompleted();
        }
    }

    @Override
    public void onDetectionFailed(DetectionFailure reason, LivenessStage stage) {
        ((DetectionListener)listener).onDetectionFailed(reason, stage);
    }

    @Override
    public void onDetectionFinished() {
        // Shows a full-size tip overlay, built once, reused on later calls and recoloured each
        // time.
        LivenessFlowView flowView = (LivenessFlowView) this.view;
        // Created once, full-size.
        if ( flowView.tipView == null ) {
            flowView.tipView = new View( flowView.getContext() );
            flowView.tipView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ));
        }
        flowView.tipView.setBackgroundColor( flowView.tipBackgroundColor );
        // A view that already has a parent cannot be added again, so it is only inserted while
        // detached. It goes just above the oval. If the oval is not a child, indexOfChild gives -1
        // and the tip goes to index 0, the bottom.
        if ( flowView.tipView.getParent() == null ) {
            int index = flowView.indexOfChild( flowView.ovalView );
            flowView.addView( flowView.tipView, index + 1 );
        }
        flowView.tipView.setVisibility( View.VISIBLE );
    }

    @Override
    public void onDetectionFrameStateChanged( LivenessStage stage, FrameState state ) {
        ((DetectionListener)listener).onDetectionFrameStateChanged( stage, state );
    }

    @Override
    public void onDetectionStarted() {
        String mode = SdkConfig.getMode();
        if ( !TextUtils.isEmpty(mode)) {
            ( (LivenessFlowView) this.view ).getClass();
        }
    }

    @Override
    public void onDetectorInitComplete(boolean isSuccess, final String errorCode, final String message) {
        ((DetectionListener)listener).onDetectorInitComplete( isSuccess, errorCode, message );
    }

    @Override
    public void onDetectorInitStart() {
        ((DetectionListener)listener).onDetectorInitStart();
    }

    @Override
    public void onGetYuvData(byte[] frame, Camera.Size size) {
        // In the camera role the view is the back-camera view. Every frame is counted and tracked.
        LargestSizeCameraView cameraView = (LargestSizeCameraView) this.view;
        cameraView.frameCount++;
        EventTracker.getInstance().track( new FrameEvent( 1, this ));
        // Hand over the second frame
        if ( cameraView.frameCount == 2 ) {
            FlowCallback parent = (FlowCallback) this.listener;
            int displayOrientation = cameraView.displayOrientation;
            LivenessFlowView flowView = (LivenessFlowView) parent.target;

            // The action carries the parent callback, the back camera's display orientation, the
            // raw frame and its size to the flow view.
            flowView.runSafely( SdkConfig.decode( "l52bk9VZyVHdwF2Yl52ck9VZyVHdwF2Y" ),
                    new BackCameraFrameAction(parent, displayOrientation, frame, size, 0) );
        }
    }

    @Override
    public void onLivenessStageChanged(LivenessStage stage) {
        ((DetectionListener)listener).onLivenessStageChanged(stage);
    }

    /**
     * The message itself is used as the action name, with no payload.
     */
    @Override
    public void onMessage( String message ) {
        ( (LivenessFlowView) this.view ).runSafely( message, null );
    }

    @Override
    public void onSurfaceTextureUpdated( SurfaceTexture texture ) {
    }

    @Override
    public void onUploadFaceDataComplete() {
        ((DetectionListener)listener).onUploadFaceDataComplete();
    }

    @Override
    public void onUploadFaceDataStart() {
        ((DetectionListener)listener).onUploadFaceDataStart();
    }

}
