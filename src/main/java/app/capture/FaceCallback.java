/*
 * Receives the uploader's notifications: each finished stage, the start and end of the back-image
 * wait, the upload steps in order, and the detection result.
 */
package app.capture;

import android.util.Pair;

import http.HttpResult;

/**
 * Hears the detection upload and the steps of FaceDataUploader.
 */
public interface FaceCallback {
    void onDetectionResult(Pair<HttpResult, Integer> result, int code);

    void onStep(StepRecord step);

    void onWaitBackImageStart();

    void onWaitBackImageEnd(int elapsedMillis);

    void onUploadStart();

    void onPostDataBuilt();

    void onRequestStart();
}
