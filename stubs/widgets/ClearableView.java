// Stand-in: AppCompat internal (Google Maven only), declared only so library code compiles.
package widgets;

public class ClearableView {
    public Object clearedListener;
    public void drawableStateChanged() { }
}
