// Stand-in: AppCompat internal (Google Maven only), declared only so library code compiles.
package androidx.appcompat.widget;

public class Toolbar {
    public ActionMenuView mMenuView;
}
