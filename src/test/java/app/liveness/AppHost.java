/*
 * Builds a MainActivity under Robolectric against a locally started SdkBackend, with one
 * front-facing shadow camera. It then sends initSDKOfLicense for INDONESIA, so later calls find
 * the SDK already initialised. Tests call liveness_plugin through call, which adds every success
 * value, error code or not-implemented marker to replies in arrival order. reply reads them back
 * one at a time.
 */
package app.liveness;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.dramelor.inti_presta.MainActivity;

import dorsavan.CameraUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

import sdk.SdkConfig;
import server.SdkBackend;

/**
 * The app launched as the launcher would, with a front camera, the backend stand-in and the SDK
 * initialised as the Dart side does first.
 */
public final class AppHost {
    public final SdkBackend backend;
    public final MainActivity activity;
    public final List<Object> replies = new ArrayList<>();

    public AppHost() throws IOException {
        backend = new SdkBackend();
        // Set before the activity is built, so every request made during setup goes to this
        // backend.
        SdkConfig.baseUrl = backend.url();
        CameraUtils.cameraCount = Integer.MIN_VALUE;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // pendingResult is static, so any result left by an earlier test is dropped here.
        LivenessPlugin.pendingResult = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.messenger.send("liveness_plugin", "initSDKOfLicense", Collections.singletonMap("market", "INDONESIA"));
    }

    /** Calls liveness_plugin as Dart would; the reply, or the error code, arrives in replies. */
    public void call(String method, Object args) {
        activity.messenger.handlers.get("liveness_plugin").onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object value) { replies.add(value); }
            public void error(String code, String message, Object details) { replies.add(code); }
            public void notImplemented() { replies.add("not implemented"); }
        });
    }

    /** The next reply, running the main looper until it comes. */
    public Map reply() throws InterruptedException {
        // Runs at most 500 rounds of idle plus 10 ms, about five seconds. If nothing came,
        // remove(0) throws IndexOutOfBoundsException; an error code or the not-implemented string
        // fails the Map cast instead.
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (Map) replies.remove(0);
    }
}
