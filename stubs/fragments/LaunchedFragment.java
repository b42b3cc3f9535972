// Stand-in: library internal, declared only so library code compiles.
package fragments;

public class LaunchedFragment {
    public String who;
    public int requestCode;
}
