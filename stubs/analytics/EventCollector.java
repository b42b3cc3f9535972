// Stand-in: library internal, declared only so library code compiles.
package analytics;

public class EventCollector {
    public Object generateEventTime() { return null; }
    public void sendEvent(Object a0, int a1, events.EventDispatch a2) { }
}
