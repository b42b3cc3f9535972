// Stands in for Flutter's FlutterPluginBinding: a = application context, c = messenger,
// e = platform-view registry.
package hc;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class a_2 {
    public final Context a;
    public final BinaryMessenger c;
    public final PlatformViewRegistry e;

    public a_2(Context context, BinaryMessenger messenger, PlatformViewRegistry registry) {
        this.a = context;
        this.c = messenger;
        this.e = registry;
    }
}
