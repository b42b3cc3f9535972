// Stand-in: library internal, declared only so library code compiles.
package session;

public class LoaderTask {
    public Object lock;
    public Object openingSessions;
    public java.util.ArrayList snapshot() { return null; }
    public Object sessions;
    public void unregister(loader.LoaderSession session) { }
}
