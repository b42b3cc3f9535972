/*
 * Turns a name and a property map into a TrackEvent, copying the map into a fresh HashMap when
 * buildEvent runs. Both modes produce the same event with flush false. EventMonitor passes mode 0
 * for the current session and mode 1 for an explicit session.
 */
package app.telemetry;

import tracking.EventProvider;
import tracking.TrackEvent;

import java.util.HashMap;
import java.util.Map;

public final class MapEvent implements EventProvider {
    public final String name;
    public final Map extras;
    public final int mode;

    public MapEvent(String eventName, Map params, int mode) {
        this.mode = mode;
        name = eventName;
        extras = params;
    }

    @Override
    public final TrackEvent buildEvent() {
        switch (mode) {
            case 0: {
                // String.valueOf turns a null name into the text "null" instead of throwing.
                String eventName = String.valueOf(name);
                HashMap data = new HashMap();
                // putAll throws NullPointerException when extras is null; trackSync catches that
                // and records it as a warning.
                data.putAll(extras);
                TrackEvent result = new TrackEvent();
                result.name = eventName;
                result.params = data;
                result.flush = false;
                return result;
            }
            default: {
                String eventName = String.valueOf(name);
                HashMap data = new HashMap();
                data.putAll(extras);
                TrackEvent result = new TrackEvent();
                result.name = eventName;
                result.params = data;
                result.flush = false;
                return result;
            }
        }
    }
}
