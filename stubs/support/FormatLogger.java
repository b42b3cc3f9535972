// Stands in for Play Core's logger.
package support;

import android.util.Log;

import java.util.Locale;

public class FormatLogger {
    public final String tag;

    public FormatLogger(String tag) {
        this.tag = tag;
    }

    public void log(String message, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) Log.i("PlayCore", format(tag, message, args));
    }

    public static String format(String tag, String message, Object... args) {
        return tag + " : " + String.format(Locale.US, message, args);
    }
}
