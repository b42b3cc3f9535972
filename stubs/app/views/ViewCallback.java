// Stand-in: library internal, declared only so library code compiles.
package app.views;

public class ViewCallback {
    public ViewCallback(int a0, Object a1) {
    }
}
