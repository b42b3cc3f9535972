// Stand-in: library internal, declared only so library code compiles.
package session;

public class CallbackHandler {
    public Object surfaceLock;
    public boolean shouldCloseSurfaces() { return false; }
    public java.util.ArrayList deferredSurfaces;
    public void debugLog(String a0) { }
    public Object lock;
    public java.util.List configuredSurfaces;
    public Object openCompleter;
    public CloseQuirk closeQuirk;
    public static class CloseQuirk { public boolean enabled; }
    public session.LoaderTask repository;
    public void closeEarly() { }
    public boolean openerDisabled;
    public android.os.Handler handler;
    public com.google.common.util.concurrent.ListenableFuture openFuture;
}
