// Stand-in: library internal, declared only so library code compiles.
package transport;

public class TransportContext {
    public Object priority;
    public Object withPriority(priority.Priority a0) { return null; }
}
