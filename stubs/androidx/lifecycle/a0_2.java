// Stand-in: AndroidX Lifecycle internal, declared only so library code compiles.
package androidx.lifecycle;

public class a0_2 {
    public Object d() { return null; }
    public void e(androidx.lifecycle.z a0) { }
}
