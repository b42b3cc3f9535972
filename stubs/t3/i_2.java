// Stand-in: library internal, declared only so library code compiles.
package t3;

public interface i_2 {
    void a(Object target);
}
