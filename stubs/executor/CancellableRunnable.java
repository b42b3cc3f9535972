// Stand-in: CameraX internal, declared only so library code compiles.
package executor;

public class CancellableRunnable implements Runnable {
    public final java.util.concurrent.atomic.AtomicReference action = new java.util.concurrent.atomic.AtomicReference();
    public void run() { }
}
