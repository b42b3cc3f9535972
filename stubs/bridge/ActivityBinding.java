// Stands in for the engine's ActivityPluginBinding: it holds the activity, adds and removes
// activity-result listeners, and onActivityResult hands a result to them.
package bridge;

import android.app.Activity;
import android.content.Intent;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityBinding implements ActivityPluginBinding {
    private final Activity activity;
    public final List<ActivityResultListener> listeners = new ArrayList<>();

    public ActivityBinding(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void addActivityResultListener(ActivityResultListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(ActivityResultListener listener) {
        listeners.remove(listener);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ActivityResultListener listener : new ArrayList<>(listeners)) {
            handled |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }
}
