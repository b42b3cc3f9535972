// Stand-in: library internal, declared only so library code compiles.
package io.flutter.view;

public interface p_2 {
    void b(Object obj);
    void k(Object obj, String str);
    void j();
}
