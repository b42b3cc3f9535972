package app.capture;

/**
 * Hears how the detection upload ends.
 */
public interface FrameListener {
    void onUploadFinished();

    void onUploadCanceled();

    void onUploadRetry();
}
