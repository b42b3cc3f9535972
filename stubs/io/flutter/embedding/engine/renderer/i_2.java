// Stand-in: Flutter embedding internal, declared only so library code compiles.
package io.flutter.embedding.engine.renderer;

public class i_2 {
    public void g(j_2 a0) { }
}
