/*
 * Upload outcome callbacks: finished, canceled or retry.
 */
package app.capture;

/**
 * Hears how the detection upload ends.
 */
public interface UploadListener {
    void onUploadFinished();

    void onUploadCanceled();

    void onUploadRetry();
}
