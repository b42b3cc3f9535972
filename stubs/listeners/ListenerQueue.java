// Stand-in: library internal, declared only so library code compiles.
package listeners;

public class ListenerQueue {
    public Object handlerWrapper;
    public int pendingCount;
    public Object lastValue;
    public void update(int a0) { }
    public void post(session.DispatchTask a0) { }
}
