// Stand-in: library internal, declared only so library code compiles.
package app.core;

public class ForegroundListener {
    public void onForeground() { }
    public void onBackground() { }
}
