/*
 * Holds per-phase timings and the status of one request, filled in by HttpRequester as each step
 * finishes, and renders them as JSON or text. All times come from System.currentTimeMillis:
 * startTime and endTime are epoch milliseconds, and the CostTime fields are differences in
 * milliseconds.
 */
package http;

import org.json.JSONObject;

public final class TimeCost {
    public long connectCostTime;
    public int contentLength;
    /**
     * Either an HTTP status or a negative marker set by handleError: -1 for cancellation, -2 for
     * other exceptions.
     */
    public int httpCode;
    public long requestBodyCostTime;
    public long requestHeaderCostTime;
    public long responseCostTime;
    public long totalCostTime;
    public long endTime;
    public long startTime;
    public String failedMessage;
    public long dnsCostTime;

    /**
     * put declares the checked JSONException, hence the catch. A null failedMessage makes put
     * remove that key, so a request with no recorded failure has no failedMessage entry.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("startTime", this.startTime);
            // idleTime is the constant 0 in both the JSON and the text form.
            json.put("idleTime", 0L);
            json.put("httpCode", this.httpCode);
            json.put("failedMessage", this.failedMessage);
            json.put("dnsCostTime", this.dnsCostTime);
            json.put("requestHeaderCostTime", this.requestHeaderCostTime);
            json.put("requestBodyCostTime", this.requestBodyCostTime);
            json.put("connectCostTime", this.connectCostTime);
            json.put("responseCostTime", this.responseCostTime);
            json.put("endTime", this.endTime);
            json.put("contentLength", this.contentLength);
            json.put("totalCostTime", this.totalCostTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public final String toString() {
        // Some numbers are quoted and others are not, so this text is meant for logs rather than
        // for parsing.
        return "TimeCostDetails{startTime=" + this.startTime + ", idleTime=" + 0 + ", httpCode=" + this.httpCode + ", failedMessage='" + this.failedMessage + "', dnsCostTime='" + this.dnsCostTime + "', requestHeaderCostTime='" + this.requestHeaderCostTime + "', requestBodyCostTime='" + this.requestBodyCostTime + "', connectCostTime='" + this.connectCostTime + "', responseCostTime='" + this.responseCostTime + "', endTime=" + this.endTime + ", contentLength=" + this.contentLength + ", totalCostTime='" + this.totalCostTime + "'}";
    }
}
