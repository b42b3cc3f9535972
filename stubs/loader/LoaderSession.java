// Stand-in: library internal, declared only so library code compiles.
package loader;

public class LoaderSession {
    public Object lock;
    public Object pendingCallbacks;
    public Object job;
    public loader.LoaderTask task;
}
