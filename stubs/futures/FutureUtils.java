// Stand-in: library internal, declared only so library code compiles.
package futures;

public class FutureUtils {
    public static void addCallback(Object a0, app.core.ValueHolder a1, Object a2) { }
    public static com.google.common.util.concurrent.ListenableFuture nonCancelling(Object a0) { return null; }
}
