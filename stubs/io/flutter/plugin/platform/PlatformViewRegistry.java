// Stands in for Flutter's platform-view registry: registerViewFactory registers a factory under a
// view type, create makes a view of that type as the Flutter view would.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    public final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /**
     * Flutter returns false and keeps the first factory on a duplicate view type; this stub
     * overwrites it.
     */
    public void registerViewFactory(String viewType, PlatformViewFactory factory) {
        factories.put(viewType, factory);
    }

    public PlatformView create(Context context, String viewType, int id, Object args) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) throw new IllegalStateException("no factory for " + viewType);
        return factory.create(context, id, args);
    }
}
