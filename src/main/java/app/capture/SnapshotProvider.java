/*
 * Builds a RuntimeSnapshot of the detection settings read from FlowContext through
 * RuntimeState.getConfig: camera and liveness type, picture size, user and signature ids, the
 * three timeouts, recording length, occlusion and preparation time.
 */
package app.capture;

import flow.FlowOptions;

import snapshot.RuntimeSnapshot;

/**
 * Takes a snapshot of the running detection's options.
 */
public final class SnapshotProvider {

    public static RuntimeSnapshot getSnapshot() {
        RuntimeSnapshot snapshot = new RuntimeSnapshot();
        FlowOptions options = RuntimeState.getConfig();
        // With no options set, the snapshot keeps its own defaults instead of failing.
        if (options != null) {
            snapshot.cameraType = options.cameraType;
            snapshot.livenessType = options.livenessType;
            snapshot.resultPictureSize = options.resultPictureSize;
            snapshot.userId = options.userId;
            snapshot.options = options.options;
            snapshot.signatureId = options.signatureId;
            snapshot.actionTimeout = options.actionTimeout;
            snapshot.distantNearTimeout = options.distantNearTimeout;
            snapshot.silentTimeout = options.silentTimeout;
            snapshot.maxRecordVideoSeconds = options.maxRecordVideoSeconds;
            snapshot.detectOcclusion = options.detectOcclusion;
            snapshot.prepareMillSeconds = options.prepareMillSeconds;
        }
        return snapshot;
    }
}
