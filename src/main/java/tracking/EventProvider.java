/*
 * Lets an event be described now and built only when it is written.
 */
package tracking;

/**
 * The source of one event, built when the monitor writes it (EventMonitor.trackSync).
 */
public interface EventProvider {
    TrackEvent buildEvent();
}
