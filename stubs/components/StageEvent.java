// Stand-in: library internal, declared only so library code compiles.
package components;

public class StageEvent {
    public Object get(Class a0) { return null; }
}
