/*
 * Runs one authorization check for a CameraLivenessTask on a background thread, from marking the
 * task running and calling onStart to reporting success, message and elapsed milliseconds through
 * reportResult. A value from SdkConfig.readStoredData is tried first, and if SdkConfig.isValid
 * accepts it, handleAuthResult evaluates it with no network call. Otherwise checkAuth posts a
 * request built with a token read from a private app file and evaluates the response. On success
 * the token from SdkConfig.getToken is written back to that file as Base64. The static builders
 * produce unflushed TrackEvents for telemetry, one of them holding an indented copy of the HTTP
 * timing JSON.
 */
package app.capture;

import sdk.SdkConfig;

import aai.liveness.http.entity.ResultEntity;
import aai.security.AAIDVID;

import ai.advance.common.entity.BaseResultEntity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import dorsavan.CameraUtils;

import http.HttpResult;

import tracking.TrackEvent;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

class AuthThread extends Thread {

    /**
     * The task whose context, callback, telemetry session and running/finished flags this thread
     * reads and updates, always through CameraLivenessTask's static accessors.
     */
    final CameraLivenessTask task;

    public AuthThread(CameraLivenessTask task) {
        this.task = task;
    }

    /**
     * 判断是否需要进行一次auth check请求，处理auth check结果
     */
    @Override
    public void run() {
        // No Runnable is passed to the Thread constructor, so Thread.run does nothing here; the
        // work is the code below.
        super.run();
        // Running is set before onStart and is cleared only in reportResult, so isRunning stays
        // true through the file read and any network request.
        CameraLivenessTask.setRunning(task, true);
        CameraLivenessTask.getCallback(task).onStart();
        boolean success;
        String message;
        int timeCost;
        long authStartTime = System.currentTimeMillis();

        // 读取缓存信息
        String token2 = SdkConfig.readStoredData();
        if (!TextUtils.isEmpty(token2)) {
            // Every occurrence of the decoded substring is removed before parsing; parseCode's
            // return value is ignored here, and only isValid decides whether the stored value is
            // kept.
            token2 = token2.replace(SdkConfig.decode("=4GXx4GX"), "");
            SdkConfig.parseCode(token2);
            boolean token2Valid = SdkConfig.isValid();
            if (!token2Valid) {
                token2 = null;
            }
        }
        // True only when stored data existed and passed isValid; it chooses between the offline
        // evaluation and the network request, and it is reported in a StatusEvent.
        boolean cacheHit = !TextUtils.isEmpty(token2);
        EventTracker.getInstance().track(new StatusEvent(0, cacheHit));

        String token = null;
        byte[] buffer = null;

        // The same decoded name is used in handleAuthResult to write the file, so reading and
        // writing depend on the two staying equal.
        String tokNameCompress = SdkConfig.decode("klGZklGZ");
        Context context = CameraLivenessTask.getContext(task);

        FileInputStream is = null;
        ByteArrayOutputStream baos = null;
        // Any failure, such as a missing file, a read error or bad Base64, is swallowed and leaves
        // token null, so the check still goes on with a null token.
        try {
            is = context.openFileInput(tokNameCompress);
            // The initial capacity is 8192 or available(), whichever is larger; the loop reads
            // until -1, so the whole file is copied whatever available() reported.
            baos = new ByteArrayOutputStream(Math.max(8192, is.available()));
            byte[] temp = new byte[8192];
            int len;
            while ((len = is.read(temp)) >= 0) {
                baos.write(temp, 0, len);
            }
            buffer = baos.toByteArray();
            buffer = Base64.decode(buffer, Base64.DEFAULT);
            // Uses the platform default charset, as totalToken.getBytes() does when the file is
            // written, so a written token reads back as the same string.
            token = new String(buffer);
        } catch (Exception ignored) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ignored) {
                }
            }
        }

        BaseResultEntity resultEntity;
        if (!cacheHit) {
            resultEntity = checkAuth(token);
        } else {
            // On a cache hit the stored value is parsed as if it were a response body, and the
            // file token serves only for the comparison event.
            resultEntity = handleAuthResult(token2, token);
        }
        // On the non-JSON network path checkAuth has already set these, and the entity carries the
        // same code and message, so this writes the same values again.
        if (!resultEntity.success) {
            // 这里记录auth失败的信息
            CaptureResult.setErrorCode(resultEntity.code);
            CaptureResult.setErrorMsg(resultEntity.message);
        }
        // Elapsed time covers the stored-data check, the file read and any request, truncated to
        // int milliseconds.
        timeCost = (int) (System.currentTimeMillis() - authStartTime);
        success = resultEntity.success;
        message = resultEntity.message;

        reportResult(success, message, timeCost);
    }

    /**
     * 发送auth check请求
     */
    private ResultEntity checkAuth(String token) {
        final Context context = CameraLivenessTask.getContext(task);
        // The request body combines the default locale string, device info from AAIDVID and the
        // token, which may be null when the file could not be read.
        final byte[] cachePostBytes = SdkConfig.buildAuthRequest(Locale.getDefault().toString(), AAIDVID.buildDeviceInfo(context, token), token);
        EventTracker.getInstance().track(new ByteSupplier(1, cachePostBytes));
        // Only result.first is used; its responseBody and timing must be non-null for the lines
        // below.
        Pair<HttpResult, ?> result = DetectionRunner.send(Endpoint.AUTH_CHECK, cachePostBytes, CameraLivenessTask.getTelemetrySession(task));
        EventTracker.getInstance().track(new ResultEvent(result, 0));
        String resultBodyString = result.first.responseBody;
        // A body that is not a JSON object counts as a network error. The code is the error name,
        // a separator and timing.httpCode, and the message also includes timing.failedMessage, or an empty
        // string when that is null.
        if (!CameraUtils.isJsonObject(resultBodyString)) {
            EventTracker.getInstance().track(new ResultEvent(result, 1));
            String message = result.first.timing.failedMessage;
            ErrorCode authNetworkError = ErrorCode.AUTH_NETWORK_ERROR;
            String errorCode = authNetworkError.name() + SdkConfig.decode("==wXxxwX") + result.first.timing.httpCode;
            CaptureResult.setErrorCode(errorCode);
            CaptureResult.setErrorMsg(authNetworkError.name() + SdkConfig.decode("==AKxxAK") + result.first.timing.httpCode + SdkConfig.decode("==QKxxQK") + (message == null ? "" : message));
            ResultEntity resultEntity = new ResultEntity();
            resultEntity.success = false;
            resultEntity.code = errorCode;
            // The message is read back from CaptureResult, so the returned entity and the global
            // record hold the same text.
            resultEntity.message = CaptureResult.getErrorMsg();
            return resultEntity;
        }

        resultBodyString = mergeExtraJson(resultBodyString);

        return handleAuthResult(resultBodyString, token);
    }

    /**
     * Replaces a string field of the response with the JSON object returned by
     * SdkConfig.decodeExtraJson, so later parsing sees it as a nested object. The original body is
     * returned unchanged when the field is missing or empty, when the decoded text is empty or not
     * a JSON object (tracked as ErrorEvent(0)), or when any exception occurs. That last case holds
     * because resultBodyString is reassigned only after put succeeds.
     */
    private String mergeExtraJson(String resultBodyString) {
        try {
            JSONObject orc = new JSONObject(resultBodyString);
            String extraString = orc.optString(SdkConfig.decode("==QY0FGZxxQY0FGZ"), "");
            if (TextUtils.isEmpty(extraString)) {
                return resultBodyString;
            }
            String decrypt = SdkConfig.decodeExtraJson(extraString);
            if (TextUtils.isEmpty(decrypt) || !CameraUtils.isJsonObject(decrypt)) {
                EventTracker.getInstance().track(new ErrorEvent(0));
                return resultBodyString;
            }
            orc.put(SdkConfig.decode("==QY0FGZxxQY0FGZ"), new JSONObject(decrypt));
            resultBodyString = orc.toString();
        } catch (Exception e) {
            EventTracker.getInstance().warning(e);
        }
        return resultBodyString;
    }

    /**
     * 处理auth check结果
     */
    private ResultEntity handleAuthResult(String mergeExtraJson, String token) {
        // A failed parse result is returned as it is, without consulting SdkConfig.parseCode.
        ResultEntity resultEntity = (ResultEntity) CameraUtils.parseResultEntity(mergeExtraJson);
        if (!resultEntity.success) {
            return resultEntity;
        }
        // The parse code picks the outcome: -2 and -1 each replace the parsed entity with a fixed
        // failure, 0 keeps it and stores the token, and any other value becomes AUTH_PARSE_ERROR.
        int code = SdkConfig.parseCode(mergeExtraJson);
        switch (code) {
            case -2:
                resultEntity = new ResultEntity();
                resultEntity.success = false;
                resultEntity.code = SdkConfig.decode("=QkTV9kRfR1TO9VRQlFVfN1UF5URWlETxQkTV9kRfR1TO9VRQlFVfN1UF5URWlET");
                resultEntity.message = SdkConfig.decode("uQmb19mZgQ3buBSZwlHdgM3cl5WZ2lGTuQmc19mZgQ3cuBSZwlHdgM3cl5WZ2lGT");
                break;
            case -1:
                resultEntity = new ResultEntity();
                resultEntity.success = false;
                resultEntity.code = SdkConfig.decode("=0UQSFEUf9kTfJ1TSJVRx0UQSFEUf9kTfJ1TSJVR");
                resultEntity.message = SdkConfig.decode("=4CZuV3bmBycyVGdl1WYyFGcgcmbph2Y0FWbg8mTx4CZuV3cmBycyVGdl1WYyFGcgcmcph2Y0FWcg8mT");
                break;
            case 0:
                EventTracker.getInstance().track(new ErrorEvent(1));
                // A null token makes getBytes throw inside the try below, and the catch ignores
                // it, so a failed write never changes the success result.
                String totalToken = SdkConfig.getToken();
                Context context1 = CameraLivenessTask.getContext(task);
                String tokNameCompress = SdkConfig.decode("klGZklGZ");
                if (context1 != null) {
                    try {
                        byte[] buffer = totalToken.getBytes();
                        buffer = Base64.encode(buffer, Base64.DEFAULT);
                        // The old file is deleted before openFileOutput, so a failed write leaves
                        // no stale token behind.
                        context1.deleteFile(tokNameCompress);
                        try (FileOutputStream os = context1.openFileOutput(tokNameCompress, Context.MODE_PRIVATE)) {
                            os.write(buffer);
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Compares the token read from the file earlier with the newly stored one; the
                // outcome is only tracked and does not affect the result.
                boolean success = TextUtils.equals(token, totalToken);
                EventTracker.getInstance().track(new TokenCompareEvent(0, token, totalToken, success));
                // Keeps the parsed entity's code and message and only forces success to true.
                resultEntity.success = true;
                break;
            default:
                resultEntity = new ResultEntity();
                resultEntity.success = false;
                resultEntity.code = ErrorCode.AUTH_PARSE_ERROR.name();
                resultEntity.message = SdkConfig.decode("=4icvJnclBSZz52bwNXZyBCa0VXYgU2cyFGUx4icvJnclBSZz52cwNXZyBCc0VXYgU2cyFGU");
                break;
        }

        return resultEntity;
    }

    /**
     * 发起回调
     */
    private void reportResult(boolean success, String message, int timeCost) {
        // Both flags are updated before the callback, so the callback sees the final state; the
        // callback runs on this worker thread.
        CameraLivenessTask.setRunning(task, false);
        CameraLivenessTask.setFinished(task, success);
        CameraLivenessTask.getCallback(task).reportResult(success, message, timeCost);
    }

    /**
     * The public wrappers only forward to the private builders, changing the parameter order for
     * the token comparison.
     */
    public static TrackEvent tokenCompareEvent(String first, String second, boolean matched) {
        return buildTokenCompareEvent(matched, first, second);
    }

    public static TrackEvent sdkMessageEvent() {
        return buildSdkMessageEvent();
    }

    public static TrackEvent byteCountEvent(byte[] bytes) {
        return buildByteCountEvent(bytes);
    }

    public static TrackEvent plainEvent() {
        return buildPlainEvent();
    }

    public static TrackEvent formattedResponseEvent(Pair<HttpResult, ?> pair) {
        return buildFormattedResponseEvent(pair);
    }

    public static TrackEvent responseEvent(Pair<HttpResult, ?> pair) {
        return buildResponseEvent(pair);
    }

    public static TrackEvent labelEvent(boolean state) {
        return buildLabelEvent(state);
    }

    private static TrackEvent buildPlainEvent() {
        String name = String.valueOf(SdkConfig.decode("==AZlxWahZ2X0BXeyNWZk9VZz52bwNXZy9Fa0VXYxxAZlxWchZ2X0BXeyNWZk9VZz52cwNXZy9Fc0VXY"));
        HashMap<String, Object> params = new HashMap<>();
        TrackEvent event = new TrackEvent();
        event.name = name;
        event.params = params;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildTokenCompareEvent(boolean matched, String first, String second) {
        String name = String.valueOf(SdkConfig.decode("=8mZul2Xkl2XlNWa2VGZx8mZul2Xkl2XlNWc2VGZ"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("label",
                SdkConfig.decode(matched ? "=QWafV2YpZXZk9VZtF2cxQWcfV2YpZXZk9VZtF2c"
                : "=QWafV2YpZXZk9lZmlGZxQWcfV2YpZXZk9lZmlGZ"));
        params.put(SdkConfig.decode("==AZp9VZjlmdlR2Xkx2bxxAZp9VZjlmdlR2Xkx2c"), first);
        params.put(SdkConfig.decode("==AZp9VZjlmdlR2X3VmbxxAZp9VZjlmdlR2X3Vmc"), second);
        TrackEvent event = new TrackEvent();
        event.name = name;
        event.params = params;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildByteCountEvent(byte[] bytes) {
        String name = String.valueOf(SdkConfig.decode("==wbm5WafFGdhR2X0N3bw9Fa0VXYxxwcm5WcfFGdhR2X0N3cw9Fc0VXY"));
        HashMap<String, Object> params = new HashMap<>();
        // A null array is reported as a count of 0.
        params.put("byte_count", bytes == null ? 0L : (long) bytes.length);
        TrackEvent event = new TrackEvent();
        event.name = name;
        event.params = params;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildResponseEvent(Pair<HttpResult, ?> pair) {
        String name = String.valueOf(SdkConfig.decode("vZmbp9VZz52bwNXZy9Fa0VXYvZmcp9VZz52cwNXZy9Fc0VXY"));
        HashMap<String, Object> params = new HashMap<>();
        // Puts the raw response body into the event; pair.first must be non-null.
        params.put("message", pair.first.responseBody);
        TrackEvent event = new TrackEvent();
        event.name = name;
        event.params = params;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildLabelEvent(boolean state) {
        String name = String.valueOf(SdkConfig.decode("vZmbp9VZoNWYj9Fa0VXYvZmcp9VZoNWYj9Fc0VXY"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("label",
                SdkConfig.decode(state ? "lh2YhN2XlNXdlh2YhN2XlNXd" : "=IXZ2JXZz9FdzVWdxVmcxIXZ2JXZz9FdzVWdxVmc"));
        TrackEvent event = new TrackEvent();
        event.name = name;
        event.params = params;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildSdkMessageEvent() {
        String name = String.valueOf(SdkConfig.decode("=8mZul2Xz1WYyFGcfxWZk9Wbx8mZul2Xz1WYyFGcfxWZk9Wc"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", SdkConfig.getMessage());
        TrackEvent event = new TrackEvent();
        event.name = name;
        event.params = params;
        event.flush = false;
        return event;
    }

    private static TrackEvent buildFormattedResponseEvent(Pair<HttpResult, ?> pair) {
        String name = String.valueOf(SdkConfig.decode("=8mZul2Xy9mcyV2X0NXZ1FXZy9Fa0VXYx8mZul2Xy9mcyV2X0NXZ1FXZy9Fc0VXY"));
        HashMap<String, Object> params = new HashMap<>();
        String json = pair.first.timing.toJson().toString();
        String formatted = null;
        if (json != null) {
            // breaks lines after brackets and commas and indents nested levels by four spaces
            StringBuilder builder = new StringBuilder(json);
            // An empty string leaves formatted null, so the message parameter is null.
            if (!json.equals("")) {
                int offset = 0;
                int indent = 0;
                for (int index = 0; index < json.length(); index++) {
                    char charAt = json.charAt(index);
                    int nextIndent;
                    if (charAt != '{' && charAt != '[') {
                        if (charAt == ',') {
                            // A comma is followed by a newline at the current indent, and the
                            // indent stays the same.
                            builder.insert(index + offset + 1, "\n".concat(CameraUtils.repeatSpaces(indent)));
                            offset += indent + 1;
                            continue;
                        }
                        if (charAt != '}' && charAt != ']') {
                            continue;
                        }
                        // A closing bracket gets a newline inserted before it, one level less
                        // indented, so it lines up with the line that opened it.
                        nextIndent = indent - 4;
                        builder.insert(index + offset, "\n".concat(CameraUtils.repeatSpaces(nextIndent)));
                    } else {
                        nextIndent = indent + 4;
                        // An opening bracket is followed by a newline, and the next lines are
                        // indented four more spaces.
                        builder.insert(index + offset + 1, "\n".concat(CameraUtils.repeatSpaces(nextIndent)));
                    }
                    offset += nextIndent + 1;
                    indent = nextIndent;
                }
                formatted = builder.toString();
            }
        }
        params.put("message", formatted);
        TrackEvent event = new TrackEvent();
        event.name = name;
        event.params = params;
        event.flush = false;
        return event;
    }
}
