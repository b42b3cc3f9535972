// Stand-in: library internal, declared only so library code compiles.
package futures;

public interface AsyncTransform {
    com.google.common.util.concurrent.ListenableFuture apply(Object o);
}
