/*
 * Carries the liveness screen's settings inside its Intent; LivenessActivity.startDetection copies
 * each field, one to one, into FlowOptions before detection starts.
 */
package aai.liveness;

import java.io.Serializable;

/** Configuration of the official liveness activity, carried in its Intent. */
public class LivenessConfig implements Serializable {
    public int cameraType;
    public String signatureId;
    public boolean detectOcclusion;
    public String userId;
    public DetectionOptions options;
    public int resultPictureSize;
    public int actionTimeout;
    public int distantNearTimeout;
    public int silentTimeout;
    public int maxRecordVideoSeconds;
    public String livenessType;
    public long prepareMillSeconds;
    public int videoWidth;
}
