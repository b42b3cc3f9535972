// Stand-in: library internal, declared only so library code compiles.
package recording;

public class RetrySchedule {
    public Object cancelled;
    public Object future;
}
