// Stand-in: library internal, declared only so library code compiles.
package loader;

public class LoaderSession {
    public Object lock;
    public java.util.List pendingCallbacks;
    public PendingJob job;
    public interface PendingJob { void cancel(); }
    public session.LoaderTask task;
}
