// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class UploadController {
    public Dispatcher ready;
    public EventStore store;
    public AppContext context;
    public UploadTask uploadTask;
    public Alarm alarm;
    public TriggerTask triggerTask;
    public ServiceCollector collector;
    public UploadScheduler taskFactory;
    public int initCount, expectedCount;
    public java.util.concurrent.atomic.AtomicBoolean initialized;
    public LifecycleTask lifecycle() { return null; }
    public Settings getSettings() { return null; }
    public Logger logger() { return null; }
    public Object getClock() { return null; }
    public void dispatch() { }
    public static void checkComponent(Object a0) { }
}
