/*
 * Holds one HTTP request's parts, filled field by field before HttpRequest reads them; method
 * starts as GET.
 */
package loader;

import body.RequestBody;

import java.util.HashMap;

/**
 * Request builder read by http.HttpRequest.
 */
public class RequestBuilder {
    public String url;
    public HashMap headers = new HashMap();
    public RequestBody body;
    public String method = "GET";
    public String certHost;
    public String filePath;
}
