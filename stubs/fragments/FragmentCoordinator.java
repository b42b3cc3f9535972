// Stand-in: library internal, declared only so library code compiles.
package fragments;

public class FragmentCoordinator {
    public java.util.ArrayDeque launchedFragments;
    public Store store;
    public interface Store { FragmentNode findByWho(String who); }
}
