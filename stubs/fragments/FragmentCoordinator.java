// Stand-in: library internal, declared only so library code compiles.
package fragments;

public class FragmentCoordinator {
    public Object launchedFragments;
    public Object store;
}
