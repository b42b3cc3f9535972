// Stands in for Flutter's FlutterActivity and its engine: on create it makes the in-process
// messenger and platform-view registry, lets the subclass configure the engine, attaches the
// plugins with their activity binding, and hands activity results to their listeners.
package bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    public final BinaryMessenger messenger = new BinaryMessenger();
    public final PlatformViewRegistry registry = new PlatformViewRegistry();
    public final List<FlutterPlugin> plugins = new ArrayList<>();
    public FlutterPlugin.FlutterPluginBinding pluginBinding;
    public ActivityBinding activityBinding;
    public FrameLayout flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain FrameLayout here, unlike FlutterActivity, whose FlutterView renders the Dart UI;
        // no Dart code runs.
        flutterView = new FrameLayout(this);
        setContentView(flutterView);
        configureFlutterEngine();
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(getApplicationContext(), messenger, registry);
        activityBinding = new ActivityBinding(this);
        for (FlutterPlugin plugin : plugins) {
            plugin.onAttachedToEngine(pluginBinding);
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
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
        activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            plugin.onDetachedFromEngine(pluginBinding);
        }
        super.onDestroy();
    }
}
