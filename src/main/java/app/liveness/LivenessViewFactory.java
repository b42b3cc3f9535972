/*
 * Creates a LivenessPlatformView for each Flutter view id, all sharing the messenger given at
 * construction. It resolves the hosting activity by walking the context wrapper chain and asks the
 * PluginRef only when no Activity is found there.
 */
package app.liveness;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import ref.PluginRef;

public final class LivenessViewFactory extends PlatformViewFactory {
    public final BinaryMessenger messenger;
    /**
     * May be null; create checks it before calling get().
     */
    public final PluginRef activityProvider;

    public LivenessViewFactory(BinaryMessenger messenger, PluginRef activityProvider) {
        super(StandardMessageCodec.INSTANCE);
        messenger.getClass();
        this.messenger = messenger;
        this.activityProvider = activityProvider;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        context.getClass();

        // Non-map args become null, so the new view skips its automatic start of detection.
        Map params = args instanceof Map ? (Map) args : null;

        Activity activity = null;
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                activity = (Activity) current;
                break;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        // The provider is consulted only when the wrapper walk found no Activity.
        if (activity == null && activityProvider != null) {
            activity = activityProvider.get();
        }

        return new LivenessPlatformView(context, id, params, messenger, activity);
    }
}
