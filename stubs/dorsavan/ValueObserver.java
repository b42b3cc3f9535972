// Stand-in: library internal, declared only so library code compiles.
package dorsavan;

public class ValueObserver {
    public void onValue(Object a0) { }
    public void onError(Exception a0) { }
}
