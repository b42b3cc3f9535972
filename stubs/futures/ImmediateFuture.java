// Stand-in: library internal, declared only so library code compiles.
package futures;

public class ImmediateFuture {
    public ImmediateFuture(int a0, java.util.concurrent.CancellationException a1) {
    }
    public ImmediateFuture(int a0, Exception a1) {
    }
    public ImmediateFuture(int a0, IllegalArgumentException a1) {
    }
}
