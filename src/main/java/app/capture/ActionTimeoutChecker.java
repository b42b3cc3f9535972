/*
 * Lets the detector ask, stage by stage, whether the current action has timed out.
 */
package app.capture;

import detection.LivenessStage;

/**
 * Tells the detector whether the current action has run out of time.
 */
public interface ActionTimeoutChecker {
    boolean isActionTimeout(LivenessStage stage);
}
