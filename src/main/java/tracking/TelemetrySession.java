/*
 * Holds one telemetry session's id, start time and properties, plus a first-time-event map shared
 * with every copy. Properties change copy-on-write, which lets copyOf share the current map
 * without the copy's records reaching the original.
 */
package tracking;

import java.util.HashMap;

/**
 * The handle of one telemetry session. Its properties go into every event of the session.
 */
public class TelemetrySession {
    public final String sessionId;
    public final Long startTime;
    public Long detectionStartTime;
    public final Object propertiesLock = new Object();
    public HashMap properties = new HashMap();
    public final Object firstTimeEventsLock;
    public final HashMap firstTimeEvents;

    public TelemetrySession(String sessionKey) {
        this(sessionKey, System.currentTimeMillis(), new HashMap());
    }

    private TelemetrySession(String sessionId, Long startTime, HashMap firstTimeEvents) {
        this.sessionId = sessionId;
        this.startTime = startTime;
        this.firstTimeEvents = firstTimeEvents;
        // The map is its own lock, so copies that share the map also share the lock.
        this.firstTimeEventsLock = firstTimeEvents;
    }

    public void record(String key, Object value) {
        synchronized (propertiesLock) {
            // A new map replaces properties and no put is done in place, so a map handed out
            // earlier, including one shared by copyOf, never changes.
            HashMap copy = new HashMap(properties);
            copy.put(key, value);
            properties = copy;
        }
    }

    /**
     * A copy that keeps the session and its first-time events but holds its own properties, so
     * what the copy records stays out of the original. A null handle gives null.
     */
    public static TelemetrySession copyOf(TelemetrySession session) {
        if (session == null) {
            return null;
        }
        TelemetrySession copy = new TelemetrySession(session.sessionId, session.startTime, session.firstTimeEvents);
        copy.detectionStartTime = session.detectionStartTime;
        synchronized (session.propertiesLock) {
            copy.properties = session.properties;
        }
        return copy;
    }
}
