// Stands in for Play services' TaskCompletionSource.
package tasks;

public class CompletionSource {
    public final PendingTask task = new PendingTask();

    /**
     * A second completion is ignored in this stub, unlike Play services' TaskCompletionSource,
     * which throws an IllegalStateException.
     */
    public void setResult(Object result) {
        task.finish(result, null);
    }

    public void setException(Exception exception) {
        task.finish(null, exception);
    }
}
