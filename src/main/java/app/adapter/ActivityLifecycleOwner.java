/*
 * Mirrors one activity's lifecycle into a LifecycleRegistry by listening to application-wide
 * activity callbacks. The constructor records the activity's hash and registers this object with
 * the Application. Each callback then drops activities whose hash differs and forwards the
 * matching event to the registry. Destruction unregisters the callbacks before dispatching
 * ON_DESTROY, which ends the cycle.
 */
package app.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Lifecycle owner that mirrors the lifecycle of a single activity, matched by its hash code.
 */
public final class ActivityLifecycleOwner implements Application.ActivityLifecycleCallbacks, LifecycleOwner {
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    /**
     * Only the hash is stored, so any activity with an equal hashCode drives the registry.
     */
    public final int activityHash;

    public ActivityLifecycleOwner(Activity activity) {
        this.activityHash = activity.hashCode();
        // Because registration happens here, only callbacks delivered after construction reach the
        // registry.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity.hashCode() != this.activityHash) {
            return;
        }
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (activity.hashCode() != this.activityHash) {
            return;
        }
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity.hashCode() != this.activityHash) {
            return;
        }

        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity.hashCode() != this.activityHash) {
            return;
        }
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (activity.hashCode() != this.activityHash) {
            return;
        }
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * No lifecycle event corresponds to saving state, so nothing is forwarded.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity.hashCode() != this.activityHash) {
            return;
        }
        // Unregistering first means no further callbacks reach this owner after its final event.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        // Observers added through this see the state set by the forwarded events.
        return this.registry;
    }
}
