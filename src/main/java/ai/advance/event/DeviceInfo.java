/*
 * Reads the device's Android id and the host app's version name. A null value or any exception
 * becomes an empty string, so neither method ever returns null.
 */
package ai.advance.event;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {
    /** The device's Android id, or "" when it cannot be read. */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The host app's version name, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
