// Stand-in: library internal, declared only so library code compiles.
package observers;

public interface Observer {
    void accept(Object o);
}
