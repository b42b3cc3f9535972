// Stand-in: library internal, declared only so library code compiles.
package adapter;

public class FutureAdapter {
    public static com.google.common.util.concurrent.ListenableFuture getFuture(concurrent.FutureResolver a0) { return null; }
}
