// Stand-in: Flutter embedding internal, declared only so library code compiles.
package io.flutter.embedding.engine.renderer;

public interface j_2 {
    void a();
    void b();
}
