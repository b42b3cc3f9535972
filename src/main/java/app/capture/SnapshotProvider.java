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
        if (options != null) {
            snapshot.facing = options.cameraType;
            snapshot.label = options.livenessType;
            snapshot.type = options.resultPictureSize;
            snapshot.identifier = options.userId;
            snapshot.encoder = options.options;
            snapshot.details = options.signatureId;
            snapshot.source = options.actionTimeout;
            snapshot.status = options.distantNearTimeout;
            snapshot.level = options.silentTimeout;
            snapshot.mode = options.maxRecordVideoSeconds;
            snapshot.flags = options.detectOcclusion;
            snapshot.extras = options.prepareMillSeconds;
        }
        return snapshot;
    }
}
