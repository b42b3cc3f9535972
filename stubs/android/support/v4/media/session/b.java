// Stands in for a Play services Tasks helper (merged library class): forException and forResult, as in Tasks.
package android.support.v4.media.session;

import tasks.PendingTask;

public class b {
    // SDK log switches and tag read by dorsavan.CameraUtils and LivenessFlowView: a = log, b_2 = debug log.
    public static boolean a;
    public static boolean b_2;
    public static String c;

    public static PendingTask forException(Exception exception) {
        tasks.CompletionSource source = new tasks.CompletionSource();
        source.setException(exception);
        return source.task;
    }

    /**
     * Always null here, unlike Tasks.forResult, which returns a task already completed with the
     * result.
     */
    public static j9.o_2 forResult(Object result) { return null; }
}
