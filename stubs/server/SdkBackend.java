// Stand-in: the SDK's backend server on 127.0.0.1 (licence check always refuses; uploads answered from what they carry).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

// Every request is recorded in received.
public final class SdkBackend {
    public static final class Received {
        public final String path;
        public final byte[] body;
        public final int status;
        public final String answer;

        Received(String path, byte[] body, int status, String answer) {
            this.path = path;
            this.body = body;
            this.status = status;
            this.answer = answer;
        }

        @Override
        public String toString() {
            return "POST " + path + " (" + body.length + " bytes) -> " + status + " " + answer;
        }
    }

    private static final String REFUSED = answer("LICENSE_REFUSED", "licence check refused by the stand-in backend", null);

    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    // path -> answer for a body; a null answer is a 400.
    private final Map<String, Function<byte[], String>> routes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public SdkBackend() throws IOException {
        route("/auth_check", body -> REFUSED);
        route("/detection", body -> judgeImages(json(body, "YOUR_16_BYTE_KEY")));
        route("/event_tracking_upload_image", body -> judgeImages(new String(body, StandardCharsets.UTF_8)));
        route("/liveness_data", body -> {
            String data = json(body, "YOUR_16_BYTE_KEY");
            // "{}" is an empty object.
            return data == null ? null : answer(data.trim().length() > 2 ? "SUCCESS" : "PARAMETER_ERROR", "json bytes: " + data.length(), null);
        });
        route("/upload_video", body -> {
            byte[] video = decrypt(body, "YOUR_PAYLOAD_KEY");
            return answer(video.length > 0 ? "SUCCESS" : "PARAMETER_ERROR", "video bytes: " + video.length, null);
        });
        route("/mixed_event", body -> {
            String[] events = new String(body, StandardCharsets.UTF_8).trim().split("\n");
            for (String event : events) {
                if (json(event.getBytes(StandardCharsets.UTF_8), null) == null) {
                    return null;
                }
            }
            return answer("SUCCESS", "events: " + events.length, null);
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Adds or replaces the answer of one path; the licence check still refuses whatever its replacement answers. */
    public void route(String path, Function<byte[], String> answer) {
        routes.put(path, !path.equals("/auth_check") ? answer : body -> {
            answer.apply(body);
            return REFUSED;
        });
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        Function<byte[], String> route = routes.get(path);
        String answer = null;
        try {
            answer = route == null ? null : route.apply(body);
        } catch (Exception ignored) {
        }
        int status = route == null ? 404 : answer == null ? 400 : 200;
        byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        received.add(new Received(path, body, status, answer));
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String answer(String code, String message, String data) {
        try {
            return new JSONObject().put("success", "SUCCESS".equals(code)).put("code", code).put("message", message)
                    .putOpt("data", data == null ? null : new JSONObject(data)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** An upload passes when it carries at least one JPEG image (Base64 text "/9j/..."). */
    private static String judgeImages(String text) {
        if (text == null) {
            return null;
        }
        // JSON may write "/" as "\/".
        int images = text.replace("\\/", "/").split("/9j/", -1).length - 1;
        String id = UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString();
        return images > 0 ? answer("SUCCESS", "images: " + images, "{\"images\":" + images + ",\"livenessId\":\"" + id + "\"}")
                : answer("NO_FACE_IMAGE", "the upload carries no image", null);
    }

    /** The body as JSON object text, plain or encrypted with key (AES/ECB, raw or Base64); else null. */
    private static String json(byte[] body, String key) {
        try {
            String text = new String(decrypt(body, key), StandardCharsets.UTF_8);
            new JSONObject(text);
            return text;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] decrypt(byte[] body, String key) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            return body;
        }
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                byte[] data = attempt == 0 ? body : Base64.getMimeDecoder().decode(text);
                if (data.length > 0) {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                    return cipher.doFinal(data);
                }
            } catch (Exception ignored) {
            }
        }
        return body;
    }
}
