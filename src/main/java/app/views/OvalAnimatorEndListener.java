package app.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class OvalAnimatorEndListener extends AnimatorListenerAdapter {

    public final OvalMaskView view;

    public OvalAnimatorEndListener(OvalMaskView ovalMaskView) {
        this.view = ovalMaskView;
    }

    /**
     * Clears the mask's dirty flag when the animation ends; Android calls this after a cancel too.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.dirty = false;
    }
}
