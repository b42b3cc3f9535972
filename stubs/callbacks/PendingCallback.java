// Stand-in: library internal, declared only so library code compiles.
package callbacks;

public class PendingCallback {
    public void cancel() { }
}
