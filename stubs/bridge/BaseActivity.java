// Stands in for Flutter's FlutterActivity and its engine: on create it makes the in-process
// messenger and platform-view registry, lets the subclass configure the engine, attaches the
// plugins with their activity binding, and hands activity results to their listeners.
package bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    public final BinaryMessenger messenger = new BinaryMessenger();
    public final PlatformViewRegistry registry = new PlatformViewRegistry();
    public final List<hc.b> plugins = new ArrayList<>();
    public hc.a_2 pluginBinding;
    public h0.i2_2 activityBinding;
    public FrameLayout flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterView = new FrameLayout(this);
        setContentView(flutterView);
        configureFlutterEngine();
        pluginBinding = new hc.a_2(getApplicationContext(), messenger, registry);
        activityBinding = new h0.i2_2(this);
        for (hc.b plugin : plugins) {
            plugin.onAttachedToEngine(pluginBinding);
            if (plugin instanceof ic.a_2) ((ic.a_2) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /** Registers channels and plugins; called once the engine exists. */
    public void configureFlutterEngine() {
    }

    /** Creates a platform view as the Flutter view would, and shows it. */
    public PlatformView createPlatformView(String viewType, int id, Object args) {
        PlatformView view = registry.create(this, viewType, id, args);
        flutterView.addView(view.getView());
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityBinding.a(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        for (hc.b plugin : plugins) {
            if (plugin instanceof ic.a_2) ((ic.a_2) plugin).onDetachedFromActivity();
            plugin.onDetachedFromEngine(pluginBinding);
        }
        super.onDestroy();
    }
}
