// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class ApplyTask {
    public ApplyTask parent;
    public Object owner;
    public long timestamp;
    public long millis;
}
