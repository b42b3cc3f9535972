// Stand-in: CameraX internal, declared only so library code compiles.
package l1;

import android.graphics.SurfaceTexture;

public class f_2 implements SurfaceTexture.OnFrameAvailableListener {
    public h a;
    public e1.g_2 c;
    public android.os.Handler d_2;
    public java.util.Map J;
    public int K;
    public java.util.List M;
    public void onFrameAvailable(SurfaceTexture a0) { }
}
