// Stand-in: library internal, declared only so library code compiles.
package async;

public class AsyncUtils {
    public static com.google.common.util.concurrent.ListenableFuture toFuture(scheduling.ScheduledCallback a0) { return null; }
}
