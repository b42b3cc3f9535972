// Stands in for Flutter's PlatformViewFactory; the codec is unused, arguments stay objects.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public PlatformViewFactory(Object createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
