// Stand-in: library internal, declared only so library code compiles.
package dorsavan;

public class StateOwner {
    public Object stateData() { return null; }
}
