// Stand-in: library internal, declared only so library code compiles.
package futures;

public class FutureHelpers {
    public static Object nonCancellable(concurrent.SafeFuture a0) { return null; }
    public static Object immediate(java.util.List a0) { return null; }
}
