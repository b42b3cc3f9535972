/*
 * Device event names; each constant's name is the reported string.
 */
package app.capture;

/**
 * Device events, reported by name.
 */
public enum ReportEvent {
    device_support_check_finished
}
