// Stands in for Play Core's review requests: kind 1 connects to the service and runs the request
// it wraps; kind 0 asks the service for review info, which completes the source.
package review;

import tasks.CompletionSource;

public class ReviewTask implements Runnable {
    public final Object owner;
    public final CompletionSource source;
    public final Object next;
    public final int kind;

    public ReviewTask(Object owner, CompletionSource source, Object next, int kind) {
        this.owner = owner;
        this.source = source;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) ((Runnable) next).run();
        else source.setResult(((ReviewClient) owner).packageName);
    }
}
