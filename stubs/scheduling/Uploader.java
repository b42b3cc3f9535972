// Stand-in: library internal, declared only so library code compiles.
package scheduling;

public class Uploader {
    public Object metricsStore;
    public eventstore.EventStore eventStore;
}
