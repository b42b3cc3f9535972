// Stand-in: library internal, declared only so library code compiles.
package selection;

public class SelectionParameters {
    public Object viewportWidth;
    public Object viewportHeight;
    public boolean viewportOrientationMayChange;
}
