// Stand-in: library internal, declared only so library code compiles.
package dorsavan;

public class ManagedSurface {
    public java.util.concurrent.Future terminationFuture;
    public static java.util.concurrent.atomic.AtomicInteger usedCount;
    public static java.util.concurrent.atomic.AtomicInteger totalCount;
    public Object lock;
    public Object closed;
    public Object useCount;
    public void logCounts(int a0, int a1, String a2) { }
}
