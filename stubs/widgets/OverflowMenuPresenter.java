// Stand-in: AppCompat internal (Google Maven only), declared only so library code compiles.
package widgets;

public class OverflowMenuPresenter {
    public boolean showOverflowMenu() { return false; }
}
