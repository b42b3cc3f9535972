// Stand-in: library internal, declared only so library code compiles.
package dorsavan;

public class CameraRegistry {
    public Object lock;
    public java.util.Set releasingCameras;
    public futures.Completer deinitCompleter;
    public Object deinitFuture;
}
