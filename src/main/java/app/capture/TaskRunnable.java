/*
 * Runs one deferred call on a ContextErrorHandler with one argument, chosen by opcode. Opcode 0
 * sets a CaptureController state, 1 notifies a LivenessPresenter of a stage change, 2 starts
 * FaceDataUploader detection with a JSON object, and any other opcode takes a FaceDataUploader
 * screenshot for a flow type.
 */
package app.capture;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    public final int opcode;
    public final ContextErrorHandler owner;
    public final Object arg;

    public TaskRunnable(ContextErrorHandler owner, Object arg, int opcode) {
        this.opcode = opcode;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                CaptureController.setStateFor(((CaptureController) this.owner), (CaptureState) this.arg);
                break;
            }
            case 1: {
                LivenessPresenter.callNotifyStageChanged(((LivenessPresenter) this.owner), (detection.LivenessStage) this.arg);
                break;
            }
            case 2: {
                FaceDataUploader.accessStartDetection(((FaceDataUploader) this.owner), (JSONObject) this.arg);
                break;
            }
            default: {
                FaceDataUploader.accessTakeScreenshot(((FaceDataUploader) this.owner), (FlowType) this.arg);
            }
        }
    }
}
