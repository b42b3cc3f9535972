// Stand-in: library internal, declared only so library code compiles.
package lc;

public interface o_2 {
    void b(Object result);

    void c(String code, String message, Object details);
}
