/*
 * Reports that the user gave up the liveness check, as a failed result with code USER_GIVE_UP,
 * then closes the activity.
 */
package app.liveness;

import android.content.DialogInterface;

import kotlin.collections.MapsKt;

import com.example.liveness_plugin.LivenessActivity;

import kotlin.Pair;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final LivenessActivity activity;

    public CancelClickListener(LivenessActivity livenessActivity) {
        this.activity = livenessActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deliverResult(MapsKt.mapOf(new Pair("isSuccess", Boolean.FALSE), new Pair("code", "USER_GIVE_UP"), new Pair("message", "User cancelled")));
        activity.finish();
    }
}
