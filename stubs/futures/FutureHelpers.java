// Stand-in: library internal, declared only so library code compiles.
package futures;

public class FutureHelpers {
    public static com.google.common.util.concurrent.ListenableFuture nonCancellable(concurrent.SafeFuture a0) { return null; }
    public static ImmediateFuture immediate(java.util.List a0) { return null; }
}
