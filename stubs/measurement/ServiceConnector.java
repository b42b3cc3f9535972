// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class ServiceConnector {
    public Object component;
    public void bindService(android.content.ComponentName a0) { }
    public void ensureRunning() { }
    public void ensureReady() { }
    public boolean isReady() { return false; }
    public SessionInfo fetchSessionInfo(boolean a0) { return null; }
    public void schedule(Object a0) { }
}
