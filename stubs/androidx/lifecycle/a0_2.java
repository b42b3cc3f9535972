// Stand-in: AndroidX Lifecycle internal, declared only so library code compiles.
package androidx.lifecycle;

public class a0_2 {
    public Object d() { return null; }
    public void e(Object a0) { }
    public void i(b0_2 observer) { }
}
