// Stand-in: library internal, declared only so library code compiles.
package functions;

public interface Consumer {
    void accept(Object o);
}
