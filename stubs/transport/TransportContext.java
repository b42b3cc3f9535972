// Stand-in: library internal, declared only so library code compiles.
package transport;

public class TransportContext {
    public priority.Priority priority;
    public TransportContext withPriority(priority.Priority a0) { return null; }
}
