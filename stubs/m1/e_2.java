// Stand-in: CameraX internal, declared only so library code compiles.
package m1;

import android.graphics.SurfaceTexture;

public class e_2 implements SurfaceTexture.OnFrameAvailableListener {
    public c_2 a;
    public Object c;
    public android.os.Handler d;
    public int e;
    public java.util.Map J;
    public SurfaceTexture K;
    public SurfaceTexture L;
    public void onFrameAvailable(SurfaceTexture a0) { }
}
