// Stand-in: library internal, declared only so library code compiles.
package futures;

public interface FutureFunction {
    com.google.common.util.concurrent.ListenableFuture apply(Object result);
}
