// Stand-in: library internal, declared only so library code compiles.
package views;

public class PointerView extends ui.HostView {
    public PointerView(android.content.Context context) {
        super(context);
    }
}
