// Stand-in: library internal, declared only so library code compiles.
package concurrent;

public interface FutureResolver {
    Object resolve(FutureCompleter completer) throws Exception;
}
