// Stand-in: AndroidX Lifecycle internal, declared only so library code compiles.
package androidx.lifecycle;

public abstract class Lifecycle {
    /**
     * Lacks ON_ANY, which the AndroidX enum has.
     */
    public enum Event { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY }
}
