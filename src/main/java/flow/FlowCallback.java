/*
 * Immutable pair of a kind and an untyped target; BackCameraFrameAction casts that target to
 * LivenessFlowView.
 */
package flow;

/**
 * Points a camera relay back at the flow view that owns it (kind 2).
 */
public final class FlowCallback {
    public final int kind;
    public final Object target;

    public FlowCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
