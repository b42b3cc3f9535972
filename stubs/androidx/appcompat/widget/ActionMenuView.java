// Stand-in: AppCompat internal (Google Maven only), declared only so library code compiles.
package androidx.appcompat.widget;

public class ActionMenuView {
    public widgets.OverflowMenuPresenter mPresenter;
}
