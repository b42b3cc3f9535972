package app.capture;

import sdk.SdkConfig;

import android.graphics.Bitmap;

import dorsavan.CameraUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Reads SDK configuration values.
 */
public class ConfigReader {

    /** Read config JSON as a key-value map; returns null if config is not enabled or invalid. */
    public static Map<String, Object> readConfigMap() {
        if (SdkConfig.isConfigEnabled()) {
            String raw = SdkConfig.getConfigJson();
            try {
                JSONObject json = new JSONObject(raw);
                HashMap<String, Object> map = new HashMap<>();
                // The locale entry is put before the JSON keys, so a JSON key with the same name
                // overwrites it.
                map.put(SdkConfig.decode("=UETBN0TM1SSBZFRB1CWxUETBN0TM1SSBZFRB1CW"), Locale.getDefault().toString());
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.get(key));
                }
                return map;
            } catch (Exception e) {
                // Any parse failure returns null rather than an empty map.
                return null;
            }
        }
        return null;
    }

    /** Read a float config value; returns -1 if no config is available. */
    public static float readFloatSetting() {
        JSONObject json = loadConfigJson();
        if (json == null) {
            return -1.0f;
        }
        // optDouble gives NaN, not -1, when config loads but the key is missing or not numeric.
        return (float) json.optDouble(SdkConfig.decode("==AduV2YyVGUyFWZOVGbhN2UyVGcv9GbxxAduV2YyVGUyFWZOVGchN2UyVGcv9Gc"));
    }

    /** Read a different float config value; returns -1 if no config is available. */
    public static float readSecondFloatSetting() {
        JSONObject json = loadConfigJson();
        if (json == null) {
            return -1.0f;
        }
        return (float) json.optDouble(SdkConfig.decode("05WZjJXZQJXYGVGbhN2UyVGcv9Gb05WZjJXZQJXYGVGchN2UyVGcv9Gc"));
    }

    /** Store the data while config is enabled and the sample limit is not reached. */
    public static void saveData(byte[] data, long timestamp, int type) {
        int limit = SdkConfig.getSampleLimit();
        // This throws NullPointerException when settings is null, before the limit or enabled
        // check.
        Objects.requireNonNull(RuntimeState.getInstance().settings);
        // Data is stored only while the limit is below 10. For example, 9 stores and 10 does not.
        if (limit < 10 && SdkConfig.isConfigEnabled()) {
            SdkConfig.storeData(data, timestamp, type);
        }
    }

    /** Always returns false. */
    public static boolean isLegacyMode() {
        return false;
    }

    /** Image compression format to use for captured frames. */
    public static Bitmap.CompressFormat getImageFormat() {
        return Bitmap.CompressFormat.JPEG;
    }

    /** Read a boolean config flag; returns false if not set. */
    public static boolean isFlagEnabled() {
        JSONObject json = loadConfigJson();
        if (json == null) {
            return false;
        }
        // optBoolean gives false when the key is missing or not a boolean.
        return json.optBoolean(SdkConfig.decode("=U2Zh1WSyFWZOVGbhN2UyVGcv9GbxU2Zh1WSyFWZOVGchN2UyVGcv9Gc"));
    }

    /** Read a boolean config flag; returns false if not found. */
    public static boolean isSecondFlagEnabled() {
        JSONObject json = loadConfigJson();
        if (json == null) {
            return false;
        }
        return json.optBoolean(SdkConfig.decode("==QZnFWbJJXYGVGbhN2UyVGcv9GbxxQZnFWcJJXYGVGchN2UyVGcv9Gc"));
    }

    public static JSONObject loadConfigJson() {
        if (SdkConfig.isConfigEnabled()) {
            String raw = SdkConfig.getRawConfig();
            // Text that is not a JSON object yields null without an attempt to parse it.
            if (CameraUtils.isJsonObject(raw)) {
                try {
                    return new JSONObject(raw);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
