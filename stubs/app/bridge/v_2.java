// Stand-in: Flutter embedding internal, declared only so library code compiles.
package app.bridge;

public class v_2 extends android.widget.FrameLayout {
    public Object K;
    public Object e;
    public k_2 d;
    public v_2(android.content.Context a0) { super(a0); }
    public void d() { }
    public void setWindowInfoListenerDisplayFeatures(v6.i_2 a0) { }
}
