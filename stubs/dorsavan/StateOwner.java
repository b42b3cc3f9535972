// Stand-in: library internal, declared only so library code compiles.
package dorsavan;

public class StateOwner {
    public androidx.lifecycle.a0_2 stateData() { return null; }
}
