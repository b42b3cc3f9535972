package http;

import org.json.JSONObject;

/**
 * startTime and endTime are epoch milliseconds from System.currentTimeMillis. The other *Time
 * fields are durations in milliseconds. connectCostTime holds the requester's errorCode, not a
 * measured time.
 */
public final class TimeCost {
    public long connectCostTime;
    public int contentLength;
    public int httpCode;
    public long requestBodyCostTime;
    public long requestHeaderCostTime;
    public long responseCostTime;
    public long totalCostTime;
    public long endTime;
    public long startTime;
    public String failedMessage;
    public long dnsCostTime;

    public final JSONObject toJson() {
        JSONObject jSONObj = new JSONObject();

        try {
            jSONObj.put("startTime", this.startTime);
            // idleTime is always written as 0.
            jSONObj.put("idleTime", 0L);
            jSONObj.put("httpCode", this.httpCode);
            jSONObj.put("failedMessage", this.failedMessage);
            jSONObj.put("dnsCostTime", this.dnsCostTime);
            jSONObj.put("requestHeaderCostTime", this.requestHeaderCostTime);
            jSONObj.put("requestBodyCostTime", this.requestBodyCostTime);
            jSONObj.put("connectCostTime", this.connectCostTime);
            jSONObj.put("responseCostTime", this.responseCostTime);
            jSONObj.put("endTime", this.endTime);
            jSONObj.put("contentLength", this.contentLength);
            jSONObj.put("totalCostTime", this.totalCostTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jSONObj;
    }

    @Override
    public final String toString() {
        // Several numeric fields are wrapped in single quotes here, unlike startTime and endTime.
        // Anything that parses this text depends on that exact format.
        return "TimeCostDetails{startTime=" + this.startTime + ", idleTime=" + 0 + ", httpCode=" + this.httpCode + ", failedMessage='" + this.failedMessage + "', dnsCostTime='" + this.dnsCostTime + "', requestHeaderCostTime='" + this.requestHeaderCostTime + "', requestBodyCostTime='" + this.requestBodyCostTime + "', connectCostTime='" + this.connectCostTime + "', responseCostTime='" + this.responseCostTime + "', endTime=" + this.endTime + ", contentLength=" + this.contentLength + ", totalCostTime='" + this.totalCostTime + "'}";
    }
}
