// Stand-in: library internal, declared only so library code compiles.
package fragments;

public class FragmentNode {
    public void onActivityResult(int a0, Object a1, Object a2) { }
}
