// Stands in for the review completion listener (merged library class): kind 9 answers the
// requestReview call, success once the review flow is done, else the task's error.
package app.views;

import io.flutter.plugin.common.MethodChannel;

import tasks.PendingTask;

public class TaskListener implements PendingTask.OnComplete {
    public final Object result;
    public final Object manager;
    public final Object context;
    public final int kind;

    public TaskListener(Object result, Object manager, Object context, int kind) {
        this.result = result;
        this.manager = manager;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onComplete(PendingTask task) {
        MethodChannel.Result reply = (MethodChannel.Result) result;
        if (task.isSuccessful()) reply.success(null);
        else reply.error("REVIEW_ERROR", task.exception.getMessage(), null);
    }
}
