/*
 * Collects named values for a session in one JSON object and wraps it, with product and version
 * fields, under a single outer key. Subclasses supply the three version strings, which create
 * reads on every call. Both methods lock on the logger, so adding values and building the report
 * never interleave.
 */
package ai.advance.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Risk-info logger: collects named values of a session and builds them into one report, with
 * the SDK's versions.
 */
public abstract class RiskInfoLogger {
    public final Context context;
    public final String product;
    public final String sdkVersion;
    /**
     * Shared by every create call; it is never replaced.
     */
    private final JSONObject events = new JSONObject();

    public RiskInfoLogger(Context context, String product, String sdkVersion) {
        this.context = context;
        this.product = product;
        this.sdkVersion = sdkVersion;
    }

    public abstract String getNativeModelVersion();

    public abstract String getParamVersion();

    public abstract String getSoVersion();

    public synchronized void addEventInfo(String key, Object value) {
        try {
            // A value that JSONObject refuses, such as a non-finite number, is dropped; a repeated
            // key keeps its last value.
            events.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public synchronized JSONObject create() {
        JSONObject report = new JSONObject();
        try {
            // The logger's own object: values added after create (the sensor values) are in it.
            JSONObject info = events;
            // These fixed keys overwrite any events added under the same names.
            info.put("product", product);
            info.put("sdkVersion", sdkVersion);
            info.put("nativeModelVersion", getNativeModelVersion());
            info.put("paramVersion", getParamVersion());
            info.put("soVersion", getSoVersion());
            // The reporter reads this object back under the same key.
            report.put("==wbm5Waxxwcm5Wc", info);
        } catch (JSONException ignored) {
        }
        return report;
    }
}
