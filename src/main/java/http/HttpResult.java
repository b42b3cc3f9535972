/*
 * Outcome returned by HttpRequester.execute; each requester reuses one instance across calls.
 */
package http;

public final class HttpResult {
    public boolean success;
    public String responseBody;
    public TimeCost timing;


    public HttpResult() {
        this.success = false;
        this.responseBody = null;
    }
}
