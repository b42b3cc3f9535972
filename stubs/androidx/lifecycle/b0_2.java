// Stand-in: AndroidX Lifecycle internal, declared only so library code compiles.
package androidx.lifecycle;

public class b0_2 {
}
