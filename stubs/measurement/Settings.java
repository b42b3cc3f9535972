// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class Settings {
    public String packageName;
    public AppContext context;
    public boolean isDisabled() { return false; }
    public boolean isEnabled(String a0, ConfigFlag a1) { return false; }
    public long getLatency(String a0, ConfigFlag a1) { return 0; }
}
