// Stands in for Flutter's concrete ActivityPluginBinding: b = the activity, b(listener) adds an
// activity-result listener, s(listener) removes it, a(...) hands a result to them.
package h0;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import java.util.ArrayList;
import java.util.List;

public class i2_2 implements ic.b {
    public final Activity b;
    public final List<ActivityResultListener> listeners = new ArrayList<>();

    public i2_2(Activity activity) {
        this.b = activity;
    }

    public void b(ActivityResultListener listener) {
        listeners.add(listener);
    }

    public void s(ActivityResultListener listener) {
        listeners.remove(listener);
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ActivityResultListener listener : new ArrayList<>(listeners)) {
            handled |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }
}
