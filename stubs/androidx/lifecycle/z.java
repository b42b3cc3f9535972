// Stand-in: AndroidX Lifecycle internal, declared only so library code compiles.
package androidx.lifecycle;

public class z {
    public z(androidx.lifecycle.a0_2 a0, dorsavan.ObserverTask a1) {
    }
    public dorsavan.ObserverTask b;
}
