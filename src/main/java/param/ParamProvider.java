/*
 * Builds the device's parameters as a JSON object for the base report: brand, model and SDK level
 * always, plus the screen size when withDisplay was set at construction.
 */
package param;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device parameters for the base report.
 */
public class ParamProvider {
    public final Context context;
    public final boolean withDisplay;

    public ParamProvider(Context context, boolean withDisplay) {
        this.context = context;
        this.withDisplay = withDisplay;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("sdkInt", Build.VERSION.SDK_INT);
        // The screen entry is width then height in pixels, so 1080 and 2340 give "1080x2340";
        // without withDisplay the key is absent, not empty.
        if (withDisplay) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            params.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        }
        return params;
    }
}
