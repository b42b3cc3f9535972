// Stand-in: library internal, declared only so library code compiles.
package surface;

public class StateCallback {
    public void onStateChanged(int a0) { }
}
