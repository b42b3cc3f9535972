// Stands in for a Play Core completion listener (merged library class): kind 3 drops a finished
// request from the service's pending set and call count.
package platform;

import service.ServiceClient;

import tasks.CompletionSource;
import tasks.PendingTask;

public class RequestCleanupListener implements PendingTask.OnComplete {
    public final int kind;
    public final Object service;
    public final Object source;

    public RequestCleanupListener(int kind, Object service, Object source, boolean flag) {
        this.kind = kind;
        this.service = service;
        this.source = source;
    }

    @Override
    public void onComplete(PendingTask task) {
        ServiceClient client = (ServiceClient) service;
        synchronized (client.lock) {
            client.pendingTasks.remove((CompletionSource) source);
            client.activeCalls.decrementAndGet();
        }
    }
}
