/*
 * Turns activity lifecycle callbacks into foreground and background notifications for one
 * ForegroundListener. Each resume calls onForeground and each pause calls onBackground while
 * enabled is true; the other callbacks do nothing.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    public final ForegroundListener owner;
    /**
     * Starts true; while it is false, resume and pause events are dropped rather than queued.
     */
    public boolean enabled;

    public ActivityLifecycleObserver(ForegroundListener owner) {
        super();
        this.owner = owner;
        this.enabled = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (this.enabled) {
            this.owner.onForeground();
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
        // Switching activities pauses the old one before the new one resumes, so the owner sees
        // onBackground and then onForeground.
        if (this.enabled) {
            this.owner.onBackground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
