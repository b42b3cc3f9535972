// Stand-in: AndroidX Lifecycle internal, declared only so library code compiles.
package androidx.lifecycle;

public class LifecycleRegistry extends Lifecycle {
    public LifecycleRegistry(LifecycleOwner owner) {
    }

    /**
     * Does nothing here, unlike AndroidX, which moves the state and notifies observers.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
    }
}
