/*
 * Wraps an HTTP result pair and builds its tracking event only when asked, choosing the builder by
 * kind: 0 the formatted auth response event, 1 the plain auth response event, 2 the worker's final
 * report, any other the face-data upload result.
 */
package app.capture;

import android.util.Pair;

import http.HttpResult;

/**
 * Event of an HTTP response: auth (kinds 0, 1), final report (2) or detection upload (3).
 */
public final class ResultEvent implements tracking.EventProvider {
    private final Pair<HttpResult, ?> result;
    private final int kind;

    public ResultEvent(Pair<HttpResult, ?> result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public tracking.TrackEvent buildEvent() {
        switch (kind) {
            case 0:
                return AuthThread.formattedResponseEvent(result);
            case 1:
                return AuthThread.responseEvent(result);
            case 2:
                return WorkerThread.accessMessageResult(result);
            default:
                return FaceDataUploader.accessMessageResult(result);
        }
    }
}
