/*
 * Holds one report event's name, parameters and outcome.
 */
package report;

import java.util.Map;

/**
 * Collects the name and parameters of one report event.
 */
public class ReportBuilder {
    public Object eventName;
    public Object params;
    public boolean success;

    /**
     * params must already be a Map, or this throws ClassCastException; value comes before key.
     */
    public void put(Object value, String key) {
        ((Map) params).put(key, value);
    }
}
