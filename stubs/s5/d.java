// Stand-in: library internal, declared only so library code compiles.
package s5;

public interface d {
    Object get();
}
