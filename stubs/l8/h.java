// Stand-in: library internal, declared only so library code compiles.
package l8;

public interface h {
    void accept(Object client, Object source);
}
