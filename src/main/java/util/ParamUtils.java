/*
 * Small helpers that map a camera name to its type, build channel names and add one int parameter
 * to a map.
 */
package util;

import java.util.Map;

import sdk.SdkConfig;

/**
 * Small parameter helpers shared by the plugin and the SDK.
 */
public final class ParamUtils {

    /** "BACK" is the back camera (2); anything else is the front camera (1). */
    public static int toCameraType(String name) {
        // null, "FRONT" or any other text gives 1.
        return "BACK".equals(name) ? 2 : 1;
    }

    public static String buildChannelName(int id, String prefix) {
        // Prefix then id: "ch_" and 3 give "ch_3".
        return prefix + id;
    }

    /** Puts value under key and returns the key of the next entry, made from next. */
    public static String buildParam(int value, String key, String next, Map map) {
        map.put(key, value);
        // decode passes text through unchanged, so the returned key is next itself.
        return SdkConfig.decode(next);
    }
}
