/*
 * Plain holder of the running detection's camera, liveness type, timeouts, video length and
 * prepare time, filled by other code and read field by field.
 */
package snapshot;

/**
 * The options of the running detection, as the base report reads them.
 */
public class RuntimeSnapshot {
    public int cameraType;
    public String livenessType;
    public int resultPictureSize;
    public String userId;
    public Object options;
    public String signatureId;
    public int actionTimeout;
    public int distantNearTimeout;
    public int silentTimeout;
    public int maxRecordVideoSeconds;
    public boolean detectOcclusion;
    public long prepareMillSeconds;
}
