/*
 * Replays a calls file against the app under Robolectric. run sets up a local SdkBackend and two
 * cameras, then launches the launcher activity. For each line, play acts on the main activity or
 * the device, and settle runs the main looper until the awaited reply shows. stack and
 * requestCodes mirror Android's back stack and are changed only by launch and close. All output
 * goes to out, which run opens first.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bridge.BaseActivity;

import camera.CameraSession;

import io.flutter.plugin.platform.PlatformView;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import sdk.SdkConfig;
import server.SdkBackend;

/**
 * The host of the start command (./start CALLS_FILE): launches the app as the launcher would and
 * plays the Dart side from the calls file (-Dstart.calls), printing to -Dstart.out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Controllers of the open activities, bottom first. The last one is the screen that taps, back
     * presses and camera frames go to.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code of the activity at the same index in stack. The launcher start uses -1, so
     * closing it delivers no result.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Platform views made by view lines, keyed by the ID word as written, so dispose must use the
     * same spelling.
     */
    private final Map<String, PlatformView> views = new HashMap<>();
    private PrintStream out;
    /**
     * The last screen dump printed. settle prints a dump only when it differs, so an unchanged
     * screen is printed once.
     */
    private String lastScreen = "";
    /**
     * What the cameras see. It stays null until a camera line, and until then feed sends a flat
     * grey frame.
     */
    private BufferedImage image;

    @Test
    public void run() throws Exception {
        // Autoflush is on so that each line reaches the output even when the run ends with an
        // exception.
        out = new PrintStream(new FileOutputStream(System.getProperty("start.out", "/dev/stdout")), true);
        SdkBackend backend = new SdkBackend();
        // The app's requests go to the local backend, whose received log run echoes after each
        // line. This is set before the launch so that the first requests already use it.
        SdkConfig.baseUrl = backend.url();
        Context app = RuntimeEnvironment.getApplication();
        // Both cameras are registered, the front one at 270 degrees and the back one at 90, so the
        // app sees a device with two cameras.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // A cold start with request code -1, so nothing receives a result when it closes. Its
        // controller, the first one, is main for every later channel call.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        BaseActivity main = (BaseActivity) stack.get(0).get();
        Path calls = Paths.get(System.getProperty("start.calls"));
        int shown = 0;
        for (String line : Files.readAllLines(calls)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            // JSON starts at the first '{' if the line has one, otherwise at the first '['. So "ch
            // method {"a":1}" splits into the words ch and method and the map {a=1}. A line with
            // neither bracket is words only.
            int json = line.indexOf('{') >= 0 ? line.indexOf('{') : line.indexOf('[');
            String[] words = (json < 0 ? line : line.substring(0, json)).trim().split("\\s+");
            // plain turns the parsed JSON into maps, lists and plain values, the shapes a channel
            // handler gets.
            Object args = json < 0 ? null : plain(new JSONTokener(line.substring(json)).nextValue());
            try {
                // play returns the reply prefix to wait for, and settle watches the messenger's
                // sent list for it.
                settle(main, play(main, app, calls, words, args));
            } catch (RuntimeException e) { // as on a device, an uncaught exception ends the app
                // At most eight stack frames are printed and replay stops at the first crash.
                // Checked exceptions are not caught and fail the whole run.
                out.println("  app crashed: " + e);
                for (int i = 0; i < Math.min(8, e.getStackTrace().length); i++) out.println("    at " + e.getStackTrace()[i]);
                break;
            }
            while (shown < backend.received.size()) out.println("  backend: " + backend.received.get(shown++));
            // With every activity closed the app has ended, so the remaining lines are skipped.
            if (stack.isEmpty()) break;
        }
        backend.stop();
    }

    /** Plays one line of the calls file; returns the start of the reply awaited, if any. */
    private String play(BaseActivity main, Context app, Path calls, String[] words, Object args) throws Exception {
        // The first word picks the action. Any word that is not a known action is taken as a
        // channel name.
        switch (words[0]) {
            case "view": // view TYPE ID {creation args}
                // createPlatformView gets the numeric ID. The brightness printed after it shows
                // any change the new view made to the window.
                views.put(words[2], main.createPlatformView(words[1], Integer.parseInt(words[2]), args));
                out.println("  window brightness " + main.getWindow().getAttributes().screenBrightness);
                break;
            case "dispose": // dispose ID (the platform view goes, as when its Dart widget does)
                PlatformView disposed = views.remove(words[1]);
                // The view leaves the Flutter view before dispose runs, the same order as when its
                // widget goes.
                main.flutterView.removeView(disposed.getView());
                disposed.dispose();
                out.println("  window brightness " + main.getWindow().getAttributes().screenBrightness);
                break;
            case "listen": // listen CHANNEL {args}
                main.messenger.listen(words[1], args);
                break;
            case "cancel": // cancel CHANNEL
                main.messenger.cancel(words[1]);
                break;
            case "wifi": // wifi RSSI (the device's Wi-Fi reading)
                // A new WifiInfo with the given RSSI replaces the connection info, so "wifi -58"
                // means a reading of -58 dBm.
                WifiInfo wifi = ShadowWifiInfo.newInstance();
                shadowOf(wifi).setRssi(Integer.parseInt(words[1]));
                shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
                break;
            case "cell": // cell RSRP (the device's LTE reading, dBm)
                // The reading is a single LTE cell strength, so "cell -95" gives an RSRP of -95
                // dBm.
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
                        SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                                CellSignalStrengthLteBuilder.newBuilder().setRsrp(Integer.parseInt(words[1])).build())).build());
                break;
            case "back":
                // Back goes to the top activity, which is not always main.
                top().onBackPressed();
                break;
            case "tap": // tap TEXT (the visible button or text that shows TEXT, in a dialog first)
                // The words after tap are joined with single spaces. Since the line was split on
                // runs of whitespace, "tap Try   again" matches the text "Try again".
                String text = String.join(" ", Arrays.copyOfRange(words, 1, words.length));
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A showing dialog is searched first. If it has no match, or no dialog is showing,
                // the top activity's window is searched.
                View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
                (view != null ? view : find(top().getWindow().getDecorView(), text)).performClick();
                break;
            case "camera": // camera IMAGE_FILE (what the camera sees; a plain grey frame before)
                // The image path is resolved next to the calls file, so a calls file can name
                // images by a relative path.
                image = ImageIO.read(calls.resolveSibling(words[1]).toFile());
                break;
            case "wait": // wait MILLISECONDS (the clock moves on; the camera gives 30 frames a second)
                // The clock moves in 33 ms steps until it reaches or passes the given time. "wait
                // 100" runs steps at t = 0, 33, 66 and 99, so it moves the clock 132 ms and feeds
                // four frames.
                for (long t = 0; t < Long.parseLong(words[1]); t += 33) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
                    feed(top().getWindow().getDecorView());
                    // The wall-clock sleep gives work on other threads time between frames, in
                    // step with the looper clock.
                    Thread.sleep(33);
                }
                break;
            default: // CHANNEL METHOD {args}
                // settle waits for a sent entry that starts with "CHANNEL METHOD ->".
                main.messenger.send(words[0], words[1], args);
                return words[0] + " " + words[1] + " ->";
        }
        return null;
    }

    /** Runs the main thread, launches and closes activities as Android would, prints what Dart got. */
    private void settle(BaseActivity main, String awaited) throws Exception {
        // A line that awaits a reply gets up to 3 s; any other line gets 200 ms for launches and
        // closes to play out.
        long end = System.currentTimeMillis() + (awaited == null ? 200 : 3000);
        boolean answered = awaited == null;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Only activities that main started for a result are picked up. Each pass either
            // launches one or closes a finishing top, so a chain of starts and finishes takes
            // several passes.
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null) launch(next.intent, next.requestCode);
            else if (!stack.isEmpty() && top().isFinishing()) close();
            // The lock on sent is held while it is printed and cleared, so no entry can be added
            // between the two and lost.
            synchronized (main.messenger.sent) {
                for (String sent : main.messenger.sent) {
                    out.println("  " + sent);
                    // With nothing awaited, answered is already true. Otherwise any entry with the
                    // awaited prefix ends the wait.
                    answered |= sent.startsWith(awaited == null ? "" : awaited);
                }
                main.messenger.sent.clear();
            }
            // The loop ends only on a pass without a launch, so a screen started in the same pass
            // as the reply still gets settled.
            if (answered && next == null) break;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // If the deadline passes without the awaited entry, the run goes on and only notes it.
        if (!answered) out.println("  (no reply yet)");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dump covers the top activity's content view and also the latest dialog while it is
        // showing.
        String screen = stack.isEmpty() ? "  (app closed)\n"
                : "  screen " + top().getClass().getName() + ":\n" + describe(top().findViewById(android.R.id.content), "    ")
                + (dialog != null && dialog.isShowing() ? "  dialog:\n" + describe(dialog.findViewById(android.R.id.content), "    ") : "");
        if (!screen.equals(lastScreen)) out.print(lastScreen = screen);
    }

    /** Hands a frame of the image to each camera that is previewing, as NV21 of its preview size. */
    private void feed(View view) {
        // Children are fed first, depth first, so every previewing camera session anywhere in the
        // window gets the frame.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) feed(((ViewGroup) view).getChildAt(i));
        }
        if (!(view instanceof CameraSession)) return;
        Camera camera = ((CameraSession) view).camera;
        Camera.Size size = ((CameraSession) view).previewSize;
        // Sessions with no open camera, no preview size or no running preview are skipped.
        if (camera == null || size == null || !shadowOf(camera).isPreviewing()) return;
        int w = size.width, h = size.height;
        // NV21 is a full-size luma plane followed by interleaved V and U at half resolution, so
        // 640x480 needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The image is scaled to the preview by nearest pixel, so preview x maps to x *
                // imageWidth / w.
                int rgb = image == null ? 0x808080 : image.getRGB(x * image.getWidth() / w, y * image.getHeight() / h);
                int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                // Integer BT.601 RGB-to-YUV. Grey 0x808080 (r = g = b = 128) gives Y = ((220*128 +
                // 128) >> 8) + 16 = 126, and V = U = 128.
                nv21[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Each 2x2 block takes its chroma from its top-left pixel. The pair for row y
                // starts at w*h + (y/2)*w + x, V first and then U.
                if (y % 2 == 0 && x % 2 == 0) {
                    nv21[w * h + y / 2 * w + x] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[w * h + y / 2 * w + x + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        // The frame goes to the camera's preview callback, the same path a hardware frame takes.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private void launch(Intent intent, int requestCode) throws Exception {
        // The covered activity is paused and stopped but not destroyed, as on a back stack.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        // The class comes from the intent's component, so the intent must name one explicitly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        // The code is kept at the same index as the controller just added.
        requestCodes.add(requestCode);
        out.println("  started " + type.getName());
    }

    private void close() {
        Activity done = top();
        // The request code is taken before the controller is removed, while the two lists still
        // line up.
        int requestCode = requestCodes.remove(stack.size() - 1);
        stack.remove(stack.size() - 1).pause().stop().destroy();
        out.println("  finished " + done.getClass().getName() + " result " + shadowOf(done).getResultCode());
        if (stack.isEmpty()) return;
        ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
        // Only an activity started for a result, with code 0 or more, reports back. The result is
        // delivered before the activity below resumes, in the order Android uses.
        if (requestCode >= 0) {
            shadowOf(back.get()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        // The activity below was stopped by launch, so it is restarted, started and resumed.
        back.restart().start().resume();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The visible views under view, one a line, with their texts. */
    private static String describe(View view, String indent) {
        // Hidden and gone views are left out along with everything below them, and each level is
        // indented two more spaces.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        // Text is quoted, so buttons show their labels too, since Button extends TextView.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        StringBuilder sb = new StringBuilder(indent + view.getClass().getSimpleName() + text + "\n");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(describe(((ViewGroup) view).getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }

    private static View find(View view, String text) {
        // The search is depth first and the first match wins. Only visible views count, and the
        // text must match in full, case included.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** JSON as the standard codec gives it to the Java side: maps, lists, numbers, strings, null. */
    private static Object plain(Object json) throws Exception {
        // JSONObject.NULL becomes Java null, the way a null reaches a handler.
        if (json == JSONObject.NULL) return null;
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(plain(((JSONArray) json).get(i)));
            return list;
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        // Strings, booleans and numbers pass through as the tokener made them, for example 5000 as
        // an Integer and 12.7 as a Double.
        return json;
    }
}
