/*
 * Groups three static event builders under ResultBuilder, each taking the builder and, for errors,
 * the exception; as shown, each returns null, which any caller must handle.
 */
package app.capture;

import tracking.TrackEvent;

/**
 * Check-result reporter; only the event builders of its ResultBuilder are referenced, from
 * event kinds that nothing creates.
 */
public class ResultReporter {
    public static class ResultBuilder {
        public static TrackEvent buildErrorEvent(ResultBuilder builder, Exception e) {
            return null;
        }

        public static TrackEvent buildBaseCheckEvent(ResultBuilder builder) {
            return null;
        }

        public static TrackEvent buildStatusEvent(ResultBuilder builder) {
            return null;
        }
    }
}
