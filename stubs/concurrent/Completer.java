// Stand-in: library internal, declared only so library code compiles.
package concurrent;

public class Completer {
    public Object cancellation;
    public Object future;
    public Object tag;
}
