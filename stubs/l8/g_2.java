// Stand-in: library internal, declared only so library code compiles.
package l8;

public interface g_2 {
    void d(Object value);
}
