/*
 * Runs one capture upload on its own thread. It tracks whether image bytes arrived, saves them
 * through the uploader if present, and builds encrypted post data from the locale, the JSON
 * payload and the current time. It then tells the uploader's callback and posts the bytes to the
 * liveness endpoint. Events after the session copy share that telemetry session. The static access
 * methods let other classes build the cost and message events.
 */
package app.capture;

import sdk.SdkConfig;
import http.HttpResult;
import tracking.TelemetrySession;
import tracking.TrackEvent;

import android.util.Pair;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One-shot thread that saves an optional image and sends the failed-face data to the liveness
 * endpoint. It never checks the uploader's stopped flag.
 */
class WorkerThread extends Thread { 
	/**
	 * Set once in the constructor. The payload is only serialized when run builds the post data,
	 * so changes made to it before then are sent.
	 */
	final JSONObject payload;
    final float label;
    final byte[] imageBytes;
    final FaceDataUploader uploader;

    public WorkerThread(FaceDataUploader uploader, byte[] imageBytes, float label, JSONObject payload) {
		super();
		this.uploader = uploader;
        this.imageBytes = imageBytes;
        this.label = label;
        this.payload = payload;
    }

    /**
     * The pair's first element must be an HttpResult, or the cast in buildMessageResult throws
     * ClassCastException.
     */
    public static TrackEvent accessMessageResult(Pair pair) {
        return buildMessageResult(pair);
    }

    /**
     * Bytes must not be null, because their length is read.
     */
    public static TrackEvent accessCostBytesResult(long startMillis, byte[] bytes) {
        return buildCostBytesResult(startMillis, bytes);
    }

    @Override
    public void run() {
        super.run();
        // The label event is built through a supplier handed to the tracker rather than built up
        // front.
        EventTracker.getInstance().track(() -> buildLabelResult(imageBytes, label));
        if (this.imageBytes != null) {
            this.uploader.persistImage(this.imageBytes, SdkConfig.decode("==QZnFWbp9VZnRWZxxQZnFWcp9VZnRWZ"));
        }
        // Each worker uses its own copy of the uploader's callback handle for all of its events.
        TelemetrySession telemetrySession = TelemetrySession.copyOf(FaceDataUploader.getCallbackHandle(this.uploader));
        EventTracker.getInstance().track(SdkConfig.decode("==AZlRnchR3cflHZvJ2X0NXZ1FXZy9VY0FGZfV2YhZ2XkVGbpFmZfRGbpVnYxxAZlRnchR3cflHZvJ2X0NXZ1FXZy9VY0FGZfV2YhZ2XkVGcpFmZfRGcpVnY"));
        // The start time is taken before the post data is built, so the cost tracked alongside the
        // bytes includes building them. The post data reads the clock again, so its embedded time
        // can be slightly later.
        long currentTimeMillis = System.currentTimeMillis();
        byte[] postData = SdkConfig.buildFailedFacePostData(Locale.getDefault().toString(), this.payload.toString(), System.currentTimeMillis(), "YOUR_16_BYTE_KEY");
        // The callback fires before sending, so it runs even when the request later fails.
        FaceDataUploader.getCallback(this.uploader).onPostDataBuilt();
        EventTracker.getInstance().track(new LongBytesSupplier(postData, currentTimeMillis, 0), telemetrySession);
        EventTracker.getInstance().track(SdkConfig.decode("==AZlRnchR3cfFGdhR2XlNWYm9FZlxWahZ2XkF2bsBXdxxAZlRnchR3cfFGdhR2XlNWYm9FZlxWchZ2XkF2csBXd"), telemetrySession);
        // The result is only tracked. No uploader callback receives it.
        Pair<HttpResult, Integer> result = DetectionRunner.send(Endpoint.LIVENESS_DATA, postData, telemetrySession);
        EventTracker.getInstance().track(new ResultEvent(result, 2));
        EventTracker.getInstance().track(SdkConfig.decode("=QWZoNXaulmZfFGdhR2XlNWYm9FZlxWahZ2XkF2bsBXdxQWZoNXculmZfFGdhR2XlNWYm9FZlxWchZ2XkF2csBXd"), telemetrySession);
    }

    private static TrackEvent buildLabelResult(byte[] bytes, float label) {
        String name = String.valueOf(SdkConfig.decode("vZmbp9VZnFWbp9VZnRWZvZmcp9VZnFWcp9VZnRWZ"));
        HashMap map = new HashMap();
        // Any non-null byte array counts as success, even an empty one.
        map.put("code", bytes != null ? "SUCCESS" : SdkConfig.decode("==QRHFUTJ9VRHRURf9kTxxQRHFUTJ9VRHRURf9kT"));
        map.put("label", label);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    private static TrackEvent buildCostBytesResult(long startMillis, byte[] bytes) {
        String name = String.valueOf(SdkConfig.decode("==AZlh2cp5Wam9Vek9mYfR3clVXclJ3XhRXYk9VZjFmZfRGbpVnYxxAZlh2cp5Wcm9Vek9mYfR3clVXclJ3XhRXYk9VZjFmZfRGcpVnY"));
        HashMap map = new HashMap();
        // Elapsed time is cast to int; for example, a start of 1000 and a current time of 1250
        // record 250.
        map.put("cost_in_milli_seconds", Integer.valueOf((int) (System.currentTimeMillis() - startMillis)));
        map.put("byte_count", (long) bytes.length);
        map.put("message", SdkConfig.getPostDataMessage());
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Only the response body of the result is recorded. The Integer half of the pair is ignored.
     */
    private static TrackEvent buildMessageResult(Pair pair) {
        String name = String.valueOf(SdkConfig.decode("==wbm5WafV2cu9GczVmcfRWYvxGc19VY0FGZfV2YhZ2XkVGbpFmZxxwcm5WcfV2cu9GczVmcfRWYvxGc19VY0FGZfV2YhZ2XkVGcpFmZ"));
        HashMap map = new HashMap();
        map.put("message", ((HttpResult) pair.first).responseBody);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = map;
        trackEvent.flush = false;
        return trackEvent;
    }
}
