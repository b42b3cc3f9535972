/*
 * Sends one POST per call through a new HttpRequester with its own client config and a single
 * Interceptor, then records an http_response event through EventTracker. The path is the
 * endpoint's name in lower case, so LIVENESS_DATA posts to /liveness_data. The returned cost is
 * the result's total timing cast to int.
 */
package app.capture;

import android.util.Pair;

import body.JsonBody;
import body.StreamBody;

import config.HttpClientConfig;

import http.HttpRequest;
import http.HttpRequester;
import http.HttpResult;

import interceptor.Interceptor;

import java.util.HashMap;
import java.util.Locale;

import loader.RequestBuilder;

import tracking.TelemetrySession;
import tracking.TrackEvent;

/**
 * Posts one payload (String as JSON, byte[] as a stream) to an endpoint on a fresh requester and
 * returns its result with the total cost in milliseconds.
 */
public final class DetectionRunner {

    public static Pair<HttpResult, Integer> send(Endpoint endpoint, Object payload, TelemetrySession callback) {
        HttpClientConfig config = new HttpClientConfig();
        config.interceptors.add(new Interceptor());
        RequestBuilder task = new RequestBuilder();
        task.url = "/" + endpoint.name().toLowerCase(Locale.ROOT);
        task.method = "POST";
        // Any payload that is not a String is cast to byte[], so other payload types fail here.
        task.body = payload instanceof String ? new JsonBody((String) payload) : new StreamBody((byte[]) payload);
        HttpResult result = new HttpRequester(config).execute(new HttpRequest(task));
        EventTracker.getInstance().track(new TaskWrapper(6, result, endpoint.name()), callback);
        return Pair.create(result, (int) result.timing.totalCostTime);
    }

    /**
     * The response event names the endpoint and carries the text of the timing as its message.
     */
    public static TrackEvent buildResponseEvent(HttpResult result, String endpoint) {
        HashMap map = new HashMap();
        map.put("endpoint", endpoint);
        map.put("message", result.timing.toString());
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = "http_response";
        trackEvent.params = map;
        return trackEvent;
    }
}
