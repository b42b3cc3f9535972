// Stand-in: library internal, declared only so library code compiles.
package f1;

public interface a_2 {
    com.google.common.util.concurrent.ListenableFuture apply(Object input);
}
