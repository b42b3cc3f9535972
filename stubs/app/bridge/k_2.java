// Stand-in: Flutter embedding internal, declared only so library code compiles.
package app.bridge;

public class k_2 extends android.view.View {
    public android.media.ImageReader a;
    public k_2(android.content.Context a0) { super(a0); }
    public void d() { }
}
