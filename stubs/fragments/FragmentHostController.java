// Stand-in: library internal, declared only so library code compiles.
package fragments;

public class FragmentHostController {
    public Manager manager;
    public interface Manager { boolean executePendingActions(); }
}
