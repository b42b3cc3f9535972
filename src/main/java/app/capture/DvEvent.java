/*
 * Names the steps of getting the device token: init start, init end and the result arriving.
 */
package app.capture;

/**
 * Device-token events, reported by name.
 */
public enum DvEvent {
    dv_init_started, dv_init_finished, dv_result_received
}
