// Stand-in: CameraX internal, declared only so library code compiles.
package executor;

public class SequentialExecutor {
    public final java.util.ArrayDeque queue = new java.util.ArrayDeque();
    public int workerRunningState;
    public long workerRunCount;
}
