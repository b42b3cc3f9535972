package http;

import java.util.HashMap;
import java.util.UUID;

import loader.LoaderTask;

import body.RequestBody;

/**
 * A snapshot of the LoaderTask fields, cast when the request is built. A field holding another
 * type throws ClassCastException here.
 */
public final class HttpRequest {
    public final RequestBody body;
    public final HashMap headers;
    public final String method;
    public final String url;
    public final String certHost;
    public final String filePath;

    public HttpRequest(LoaderTask loaderTask) {
        UUID.randomUUID().toString();
        this.url = (String) loaderTask.url;
        this.headers = (HashMap) loaderTask.headers;
        this.body = (RequestBody) loaderTask.body;
        this.method = (String) loaderTask.method;
        this.certHost = (String) loaderTask.certHost;
        this.filePath = (String) loaderTask.filePath;
    }
}
