// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class EventManager {
    public Object component;
    public EventHandle handle;
    public void ensureRunning() { }
    public void ensureReady() { }
}
