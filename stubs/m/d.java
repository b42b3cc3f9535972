// Stand-in: library internal, declared only so library code compiles.
package m;

public interface d {
    void b();
}
