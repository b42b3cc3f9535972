// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class ConfigManager {
    public void ensureRunning() { }
    public long version() { return 0; }
    public long mode() { return 0; }
    public boolean isPackageAllowed(String a0, String a1) { return false; }
}
