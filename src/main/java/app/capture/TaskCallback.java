/*
 * Declares callbacks for post-image events, FrameState transitions (previous and current) and
 * action changes with language and FlowType.
 */
package app.capture;

import detection.FrameState;

public interface TaskCallback {
    void onAfterDetectionImage();
    void onResult(FrameState previousState, FrameState state);
    void onActionChanged(String language, FlowType flowType);
}
