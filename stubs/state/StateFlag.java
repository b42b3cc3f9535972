// Stand-in: library internal, declared only so library code compiles.
package state;

public class StateFlag {
    public Object active;
}
