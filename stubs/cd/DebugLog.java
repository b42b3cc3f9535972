// Stand-in: the DataVisor SDK's internal debug logger (cd.DebugLog), writing to logcat.
package cd;

import android.util.Log;

public class DebugLog {
    public static void log(String msg) {
        Log.d("DebugLog", msg);
    }
}
