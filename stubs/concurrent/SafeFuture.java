// Stand-in: library internal, declared only so library code compiles.
package concurrent;

public class SafeFuture {
    public SafeFuture(concurrent.Completer a0) {
    }
    public void setException(Exception a0) { }
}
