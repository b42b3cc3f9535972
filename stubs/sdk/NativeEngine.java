// Stand-in: the SDK's native detection engine (frame analysis, licence check, post data).
package sdk;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each answer is computed from the frame or data given: frame brightness decides face or no face, a
 * sudden brightness jump is too much motion, and each configured stage ends after a few frames with
 * a face. The JSON keys are the literals the Java side reads through SdkConfig.decode.
 */
final class NativeEngine {
    static final String VERSION = "1.4.6";
    static final int FRAMES_PER_STAGE = 5;
    private static String[] stages = {"STILL"};
    private static int index;
    private static int faceFrames;
    private static int lastBrightness = -1;
    private static int calls;
    private static String lastStage = "INIT";
    private static Object configured;

    private NativeEngine() {}

    /**
     * Stages come from the detection options' livenessType, e.g. "BLINK,MOUTH" (default STILL);
     * new options start the stages, and the count of frames for re-injection, over.
     */
    static synchronized void reset() {
        flow.FlowOptions options = app.capture.RuntimeState.getConfig();
        configured = options;
        String type = options == null ? null : options.livenessType;
        stages = type == null || type.isEmpty() ? new String[] {"STILL"} : type.split("[,+ ]+");
        index = 0;
        faceFrames = 0;
        calls = 0;
        lastBrightness = -1;
        lastStage = "INIT";
    }

    static String flowName() {
        return String.join(",", stages);
    }

    private static String flowOf(String stage) {
        switch (stage) {
            case "BLINK": return "MOTION_DETECTION_EYE_BLINK";
            case "MOUTH": return "MOTION_DETECTION_MOUTH_OPEN";
            case "POS_YAW": return "MOTION_DETECTION_POS_YAW";
            case "CLOSER": return "NEAR_FACE_CAPTURE";
            case "LIGHT": return "DISTANT_FACE_CAPTURE";
            default: return "SILENT_FACE_CAPTURE";
        }
    }

    static int brightness(byte[] rgba) {
        if (rgba == null || rgba.length < 4) {
            return 0;
        }
        long sum = 0;
        int n = rgba.length / 4;
        for (int i = 0; i < n; i++) {
            sum += (rgba[i * 4] & 0xff) + (rgba[i * 4 + 1] & 0xff) + (rgba[i * 4 + 2] & 0xff);
        }
        return (int) (sum / (3L * n));
    }

    static synchronized String detect(byte[] rgba, int width, int height) {
        if (app.capture.RuntimeState.getConfig() != configured) {
            reset();
        }
        int b = brightness(rgba);
        boolean face = b >= 50 && b <= 220;
        boolean motion = lastBrightness >= 0 && Math.abs(b - lastBrightness) > 120;
        lastBrightness = b;
        String before = index < stages.length ? stages[index] : stages[stages.length - 1];
        boolean stageDone = false;
        if (face && !motion && index < stages.length && ++faceFrames >= FRAMES_PER_STAGE) {
            stageDone = true;
            faceFrames = 0;
            index++;
        } else if (!face) {
            faceFrames = 0;
        }
        String next = index < stages.length ? stages[index] : before;
        String state = motion ? "ERROR_MUCHMOTION" : b < 50 ? "ERROR_FACEMISSING" : b > 220 ? "TOO_LIGHT" : "OK";
        JSONObject json = new JSONObject();
        try {
            json.put("==AdxxAd", System.currentTimeMillis());
            json.put("==QZk92YxxQZk92Y", state);
            json.put("=U2ZhR3UyV3YxU2ZhR3UyV3Y", flowOf(before));
            json.put("ldWY0NFd4VmbldWY0NFd4Vmc", flowOf(next));
            json.put("==QZwlHVu9Wa0NWZ0VGRyV3YxxQZwlHVu9Wc0NWZ0VGRyV3Y", lastStage);
            json.put("=UGc5RlbvlGdjVGdlREd4VmbxUGc5RlcvlGdjVGdlREd4Vmc", next);
            json.put("zNXZjNWdTN3cl5WZ2lGbzNXZjNWdTN3cl5WZ2lGc", index >= stages.length);
            json.put("=QWZslWYGN3cl5WZ2lGbxQWZslWYGN3cl5WZ2lGc", motion);
            json.put("=U2ZhR3UlJXd0BXYDNXaxU2ZhR3UlJXd0BXYDNXc", face);
            json.put("lxmYpdWasVUZyVHdwF2YlxmYpdWcsVUZyVHdwF2Y", face);
            json.put("==gbyF2VlxGZuFGaxxgcyF2VlxGZuFGc", true);
            json.put("kV2ZuFGaDV2ZhR3ckV2ZuFGcDV2ZhR3c", stageDone);
            json.put("lJ3bjNVZyVHdwF2YlJ3cjNVZyVHdwF2Y", face ? 1.0 - Math.abs(b - 135) / 135.0 : 0.0);
            json.put("=8mZulUZjFmZx8mZulUZjFmZ", face ? new JSONObject()
                    .put("==gYvJHUkV2cvx2QllXZxxgYvJHUkV2cvx2QllXZ", 0.9)
                    .put("49mYn5Wak5WdvJUZjFmZ49mYn5Wck5WdvJUZjFmZ", new JSONArray(new int[] {
                            width / 4, height / 4, width * 3 / 4, height * 3 / 4})).toString() : "");
        } catch (Exception ignored) {
        }
        lastStage = next;
        return json.toString();
    }

    /** Re-injects one preview frame in a hundred of a detection; null for the others. */
    static synchronized byte[] checkInjection(byte[] yuv) {
        return yuv != null && ++calls % 100 == 0 ? yuv.clone() : null;
    }

    /** Mean absolute horizontal luma gradient. */
    static float edgeScore(byte[] yuv, int offset, int width, int height) {
        if (yuv == null || width < 2) {
            return 0f;
        }
        long sum = 0;
        int n = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 1; x < width; x++) {
                int i = offset + y * width + x;
                if (i >= yuv.length) {
                    return n == 0 ? 0f : (float) sum / n;
                }
                sum += Math.abs((yuv[i] & 0xff) - (yuv[i - 1] & 0xff));
                n++;
            }
        }
        return n == 0 ? 0f : (float) sum / n;
    }

    /** A licence is only valid when signed by the licence server; no signature can be checked here. */
    static int verifyLicence(String response) {
        try {
            new JSONObject(response);
            return -1;
        } catch (Exception e) {
            return -2;
        }
    }

    /** Post data as JSON, images as Base64 text, with the device-risk tokens when given. */
    static byte[] pack(String locale, String payload, String id, Map<String, byte[]> images, JSONObject tokens) {
        JSONObject out = new JSONObject();
        try {
            out.put("locale", locale).put("payload", payload).put("id", id).putOpt("tokens", tokens)
                    .putOpt("images", images == null ? null : SdkConfig.encode(images));
        } catch (Exception ignored) {
        }
        return out.toString().getBytes();
    }
}
