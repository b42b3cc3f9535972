// Stands in for Play services' Task: completes once, with a result or an exception; listeners
// are called on the main thread.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PendingTask implements j9.o_2 {
    public interface OnComplete {
        void onComplete(PendingTask task);
    }

    public boolean complete;
    public Object result;
    public Exception exception;
    private final List<OnComplete> listeners = new ArrayList<>();

    public synchronized PendingTask addCompleteListener(OnComplete listener) {
        if (complete) post(listener);
        else listeners.add(listener);
        return this;
    }

    /**
     * This stub has no cancelled state, unlike Play services' Task, whose isSuccessful is also
     * false once the task is cancelled.
     */
    public boolean isSuccessful() {
        return complete && exception == null;
    }

    synchronized void finish(Object result, Exception exception) {
        if (complete) return;
        this.result = result;
        this.exception = exception;
        complete = true;
        for (OnComplete listener : listeners) post(listener);
        listeners.clear();
    }

    private void post(OnComplete listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}
