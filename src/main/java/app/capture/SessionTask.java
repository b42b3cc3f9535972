/*
 * A collector with sensor type 0 whose getValues reports the milliseconds since startTime,
 * computed anew at each call.
 */
package app.capture;

import android.content.Context;

/**
 * Report task with no sensor behind it: its value is the time since the session started.
 */
public class SessionTask extends SensorDataCollector {

    public SessionTask(Context context, long startTime) {
        super(context, 0, "session", startTime);
    }

    @Override
    public String getValues() {
        return String.valueOf(System.currentTimeMillis() - startTime);
    }
}
