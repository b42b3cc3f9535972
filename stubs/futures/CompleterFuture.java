// Stand-in: library internal, declared only so library code compiles.
package futures;

public class CompleterFuture {
    public void cancel(boolean a0) { }
}
