package app.views;

/**
 * Work LivenessFlowView.runSafely runs after a pending camera view is dismissed.
 */
public interface PendingAction extends Runnable {
}
