// Stand-in: library internal, declared only so library code compiles.
package events;

public class EventDispatch {
    public EventDispatch(int a0) {
    }
}
