// Stand-in: library internal, declared only so library code compiles.
package futures;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ImmediateFuture implements ListenableFuture {
    public ImmediateFuture(int kind, Object value) {
    }

    public void addListener(Runnable listener, Executor executor) { }
    public boolean cancel(boolean mayInterrupt) { return false; }
    public boolean isCancelled() { return false; }
    public boolean isDone() { return false; }
    public Object get() { return null; }
    public Object get(long timeout, TimeUnit unit) { return null; }
}
