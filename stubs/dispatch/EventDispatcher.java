// Stand-in: library internal, declared only so library code compiles.
package dispatch;

public class EventDispatcher {
    public Object index;
    public Object periodId;
}
