// Stand-in: library internal, declared only so library code compiles.
package scheduling;

public class ScheduledCallback {
    public ScheduledCallback(concurrent.SafeFuture a0, java.util.concurrent.ScheduledExecutorService a1, long a2, int a3) {
    }
}
