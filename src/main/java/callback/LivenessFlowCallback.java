package callback;

/**
 * Callback type taken by LivenessFlowView.setOnGetLivenessFlowCallback, which keeps none.
 */
public interface LivenessFlowCallback {
}
