/*
 * Builds one JSON report header holding the product, the version and the device parameters of
 * paramProvider, wrapped in an outer object under a single key. paramProvider has to be set before
 * create is called, because create reads it without a null check.
 */
package ai.advance.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import param.ParamProvider;

/**
 * Builds the base info of a report: the product and its version, and the device parameters
 * of paramProvider.
 */
public class BaseInfoBuilder {
    public final Context context;
    public final String product;
    public final String version;
    public ParamProvider paramProvider;

    public BaseInfoBuilder(Context context, String product, String version) {
        this.context = context;
        this.product = product;
        this.version = version;
    }

    public JSONObject create() throws JSONException {
        JSONObject info = new JSONObject();
        info.put("product", product);
        info.put("version", version);
        // The reporter reads the device parameters back under these keys.
        info.put("slWY0VGZslWY0VGZ", paramProvider.toJson());
        // The info object is nested one level down, so the returned object has exactly one key.
        return new JSONObject().put("==wbm5Waxxwcm5Wc", info);
    }
}
