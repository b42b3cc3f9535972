/*
 * Six failure causes, each passed with the stage to DetectionListener.onDetectionFailed.
 */
package detection;

/**
 * Why a liveness detection failed.
 */
public enum DetectionFailure {
    FACEMISSING, MULTIPLEFACE, MUCHMOTION, UNDEFINED, TIMEOUT, NO_BEST_IMAGE
}
