// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class LifecycleTask {
    public Object component;
    public boolean inBackground;
    public Timer timer;
    public void ensureRunning() { }
}
