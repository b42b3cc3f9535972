/*
 * Gives the liveness flow view a one-argument constructor for building it in code; the attribute
 * set passed on is null.
 */
package aai.liveness;

import android.content.Context;

import app.views.LivenessFlowView;

/**
 * The liveness view that screens and the platform view build in code.
 */
public class LivenessView extends LivenessFlowView {
    public LivenessView(Context context) {
        super(context, null);
    }
}
