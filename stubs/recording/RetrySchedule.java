// Stand-in: library internal, declared only so library code compiles.
package recording;

public class RetrySchedule {
    public boolean cancelled;
    public java.util.concurrent.Future future;
}
