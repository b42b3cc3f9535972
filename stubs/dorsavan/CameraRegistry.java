// Stand-in: library internal, declared only so library code compiles.
package dorsavan;

public class CameraRegistry {
    public Object lock;
    public Object releasingCameras;
    public Object deinitCompleter;
    public Object deinitFuture;
}
