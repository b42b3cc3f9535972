// Stand-in: library internal, declared only so library code compiles.
package codec;

public interface ScoreProvider {
    int matches(Object o);
}
