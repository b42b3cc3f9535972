// Stand-in: library internal, declared only so library code compiles.
package f1;

public interface c_2 {
    void a(Object value);
    void e(Throwable error);
}
