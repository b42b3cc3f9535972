// Stand-in: Flutter plugin internal, declared only so library code compiles.
package zc;

import io.flutter.view.TextureRegistry;

public abstract class a0_2 {
    public s0.b a;
    public x3.n_2 e;
    public a0_2(s0.b a0, q3.z a1, app.bridge.c0_2 a2, TextureRegistry.SurfaceProducer a3, app.platformview.ProducerParams a4) { }
    public abstract h a(x3.n_2 a0, TextureRegistry.SurfaceProducer a1);
}
