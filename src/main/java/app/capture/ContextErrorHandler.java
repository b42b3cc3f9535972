/*
 * Base class for the session's helpers: it holds their context, sends any error to EventTracker as
 * a warning, and has an empty stop that subclasses may override.
 */
package app.capture;

import android.content.Context;

/**
 * Base of the session's helpers: holds the context and reports their errors as warnings.
 */
public class ContextErrorHandler {
    protected final Context context;

    public ContextErrorHandler(Context context) {
        this.context = context;
    }

    public void handleError(Throwable e) {
        EventTracker.getInstance().warning(e);
    }

    public void stop() {
    }
}
