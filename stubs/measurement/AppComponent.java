// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class AppComponent {
    public Logger logger;
    public android.content.Context context;
    public Preferences preferences;
    public Settings settings;
    public EventManager eventManager;
    public ConfigManager configManager;
    public UploadScheduler uploadScheduler;
    public TaskRunner taskRunner;
    public Object clock;
    public ServiceConnector serviceConnector() { return null; }
    public static void ensureInitialized(Object a0) { }
    public static void ensureCreated(Object a0) { }
    public static void ensureStarted(Object a0) { }
    public static void ensurePresent(Object a0) { }
}
