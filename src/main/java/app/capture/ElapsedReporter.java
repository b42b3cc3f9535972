/*
 * Callback that receives how long a back-camera capture took, in milliseconds.
 */
package app.capture;

/**
 * Hears how long a back-camera capture took.
 */
public interface ElapsedReporter {
    void report(int elapsedMillis);
}
