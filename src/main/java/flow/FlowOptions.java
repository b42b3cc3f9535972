/*
 * Mutable options with defaults: 600 for the result picture size, 10000 for the action timeout,
 * 50000 for both the distant-near and silent timeouts, and 420 for the video width; every other
 * field starts at zero, false or null.
 */
package flow;

/**
 * Options of one liveness detection, given to LivenessView.startDetection.
 */
public class FlowOptions {
    public int cameraType;
    public boolean detectOcclusion;
    public String userId;
    public aai.liveness.DetectionOptions options;
    public int resultPictureSize = 600;
    public int actionTimeout = 10000;
    public int distantNearTimeout = 50000;
    public int silentTimeout = 50000;
    public int maxRecordVideoSeconds;
    public String livenessType;
    public long prepareMillSeconds;
    public String signatureId;
    public int videoWidth = 420;
}
