/*
 * Each constant pairs with one of SessionConfig's four endpoint fields.
 */
package capture;

/**
 * The report channels whose endpoints a telemetry session is given.
 */
public enum ReportChannel {
    CRASH, SHENCE, LOG, MIXED_EVENT
}
