// Stand-in: library internal, declared only so library code compiles.
package ui;

public class HostView extends android.view.View {
    public HostView(android.content.Context context) {
        super(context);
    }
}
