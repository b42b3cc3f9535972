// Stand-in: library internal, declared only so library code compiles.
package futures;

public interface ResultCallback {
    void onResult(Object value);
    void onError(Throwable error);
}
