/*
 * Carries out one liveness-flow step per instance on the activity, chosen by a step number fixed
 * at construction. The steps share the activity's main handler and its single pendingTask slot. A
 * successful capture reports its result at once and arms a delayed timeout step there, which the
 * default step can cancel. A failed capture, the timeout and the default step each end by
 * finishing the activity.
 */
package app.liveness;

import android.view.View;

import app.capture.CaptureResult;

import kotlin.collections.MapsKt;

import com.example.liveness_plugin.LivenessActivity;

import kotlin.Pair;

/**
 * Runs one step of the liveness flow on the activity, selected by {@code step}:
 * 0 shows the end mask, 1 reports the capture result, 2 shows the init mask,
 * 3 reports the business timeout, anything else closes the flow.
 */
public final class LivenessStepRunnable implements Runnable {
    public final int step;
    public final LivenessActivity activity;

    public LivenessStepRunnable(LivenessActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LivenessActivity activity = this.activity;
        // Because the step never changes, a reposted instance always repeats the same branch.
        switch (this.step) {
            case 0:
                activity.loadingOverlay.setVisibility(View.VISIBLE);
                return;
            case 1:
                // The capture outcome comes from static getters on CaptureResult rather than from
                // this object's fields.
                if (CaptureResult.isSuccess()) {
                    // On success neither the overlay nor the activity is closed here; the activity
                    // ends later through the timeout step or the default step.
                    activity.deliverResult(MapsKt.mapOf(new Pair("isSuccess", Boolean.TRUE), new Pair("livenessId", CaptureResult.getLivenessId()), new Pair("code", "SUCCESS"), new Pair("message", null), new Pair("eventId", CaptureResult.getEventId())));
                    // A delayed step queued earlier is removed first, so at most one step is
                    // pending through pendingTask.
                    LivenessStepRunnable runnable = activity.pendingTask;
                    if (runnable != null) {
                        activity.mainHandler.removeCallbacks(runnable);
                    }
                    // wait for the business verification, report a timeout otherwise
                    LivenessStepRunnable livenessStepRunnable = new LivenessStepRunnable(activity, 3);
                    activity.pendingTask = livenessStepRunnable;
                    // The 30000 ms delay matches the 30s stated in step 3's BUSINESS_TIMEOUT
                    // message.
                    activity.mainHandler.postDelayed(livenessStepRunnable, 30000);
                    return;
                }
                activity.loadingOverlay.setVisibility(View.GONE);
                String errorCode = CaptureResult.getErrorCode();
                // A null error code falls back to UPLOAD_FAILED, while the message is passed on
                // even if it is null.
                if (errorCode == null) {
                    errorCode = "UPLOAD_FAILED";
                }
                activity.deliverResult(MapsKt.mapOf(new Pair("isSuccess", Boolean.FALSE), new Pair("livenessId", CaptureResult.getLivenessId()), new Pair("code", errorCode), new Pair("message", CaptureResult.getErrorMsg()), new Pair("eventId", CaptureResult.getEventId())));
                activity.finish();
                return;
            case 2:
                activity.authCheckOverlay.setVisibility(View.VISIBLE);
                return;
            case 3:
                activity.deliverResult(MapsKt.mapOf(new Pair("isSuccess", Boolean.FALSE), new Pair("code", "BUSINESS_TIMEOUT"), new Pair("message", "Business verification timed out after 30s")));
                activity.finish();
                return;
            default:
                // Removing the queued step keeps a later BUSINESS_TIMEOUT from being delivered
                // after this close, and the slot is then cleared.
                LivenessStepRunnable pending = activity.pendingTask;
                if (pending != null) {
                    activity.mainHandler.removeCallbacks(pending);
                }
                activity.pendingTask = null;
                activity.loadingOverlay.setVisibility(View.GONE);
                activity.finish();
                return;
        }
    }
}
