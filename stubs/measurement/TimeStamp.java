// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class TimeStamp {
    public long get() { return 0; }
    public void set(long a0) { }
}
