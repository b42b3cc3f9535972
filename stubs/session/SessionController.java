// Stand-in: library internal, declared only so library code compiles.
package session;

public class SessionController {
    public void start() { }
    public com.google.common.util.concurrent.ListenableFuture getFuture() { return null; }
}
