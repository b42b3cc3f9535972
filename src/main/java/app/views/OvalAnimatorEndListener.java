/*
 * Clears the oval view's dirty flag when an animation it listens to ends, after the adapter's own
 * end handling runs.
 */
package app.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class OvalAnimatorEndListener extends AnimatorListenerAdapter {

    public final EllipseGuideView view;

    public OvalAnimatorEndListener(EllipseGuideView ovalMaskView) {
        this.view = ovalMaskView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.dirty = false;
    }
}
