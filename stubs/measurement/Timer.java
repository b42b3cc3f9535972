// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class Timer {
    public Object scheduler;
    public void start(long a0, boolean a1, boolean a2) { }
}
