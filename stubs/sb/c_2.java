// Stand-in: library internal, declared only so library code compiles.
package sb;

public interface c_2 {
    void h();
}
