// Stand-in: library internal, declared only so library code compiles.
package dorsavan;

public class FixedSource {
    public StateValue state;
}
