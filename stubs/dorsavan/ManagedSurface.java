// Stand-in: library internal, declared only so library code compiles.
package dorsavan;

public class ManagedSurface {
    public Object terminationFuture;
    public static Object usedCount;
    public static Object totalCount;
    public Object lock;
    public Object closed;
    public Object useCount;
}
