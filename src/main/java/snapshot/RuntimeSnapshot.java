package snapshot;

/**
 * The options of the running detection, under the names the base report uses.
 */
public class RuntimeSnapshot {
    public int facing;
    public String label;
    public int type;
    public String identifier;
    public Object encoder;
    public String details;
    public int source;
    public int status;
    public int level;
    public int mode;
    public boolean flags;
    public long extras;
}
