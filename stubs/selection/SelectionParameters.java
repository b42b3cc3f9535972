// Stand-in: library internal, declared only so library code compiles.
package selection;

public class SelectionParameters {
    public int viewportWidth;
    public int viewportHeight;
    public boolean viewportOrientationMayChange;
}
