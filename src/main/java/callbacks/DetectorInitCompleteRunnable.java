/*
 * Runnable for the end of detector initialisation: it always hides the overlay, and on failure it
 * also builds a result map, delivers it and finishes the activity. On success it does nothing
 * further.
 */
package callbacks;

import android.view.View;

import com.example.liveness_plugin.LivenessActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Kind 2: the detector finished initialising. Hides the auth-check overlay; on failure delivers
 * the failure and closes the activity.
 */
public final class DetectorInitCompleteRunnable implements Runnable {
    public final LivenessActivity activity;
    public final boolean isSuccess;
    public final String code;
    public final String message;
    public final int kind;

    /**
     * kind is stored but does not change what run does.
     */
    public DetectorInitCompleteRunnable(LivenessActivity activity, boolean isSuccess, String code, String message, int kind) {
        this.activity = activity;
        this.isSuccess = isSuccess;
        this.code = code;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Hidden on both success and failure, before any result is delivered.
        activity.authCheckOverlay.setVisibility(View.GONE);
        if (!isSuccess) {
            // The map holds isSuccess false plus code and message exactly as they were passed to
            // the constructor.
            activity.deliverResult(MapsKt.mapOf(
                    new Pair<String, Object>("isSuccess", Boolean.FALSE),
                    new Pair<String, Object>("code", code),
                    new Pair<String, Object>("message", message)));
            // finish comes after deliverResult, so the failure is handed over before the activity
            // closes.
            activity.finish();
        }
    }
}
