/*
 * Holds the values of one request that HttpRequester's steps read. The fields point at the
 * builder's own objects, so later changes to its headers map or body are seen here as well.
 */
package http;

import java.util.HashMap;
import java.util.UUID;

import loader.RequestBuilder;

import body.RequestBody;

/**
 * A snapshot of the RequestBuilder fields, taken when the request is built.
 */
public final class HttpRequest {
    public final RequestBody body;
    public final HashMap headers;
    public final String method;
    public final String url;
    public final String certHost;
    public final String filePath;

    public HttpRequest(RequestBuilder builder) {
        UUID.randomUUID().toString();
        this.url = builder.url;
        this.headers = builder.headers;
        this.body = builder.body;
        this.method = builder.method;
        this.certHost = builder.certHost;
        this.filePath = builder.filePath;
    }
}
