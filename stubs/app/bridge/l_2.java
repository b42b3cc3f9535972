// Stand-in: Flutter embedding internal (surface callback), declared only so library code compiles.
package app.bridge;

import android.view.SurfaceHolder;

public class l_2 implements SurfaceHolder.Callback {
    public l_2(int a0, Object a1) { }
    public void surfaceCreated(SurfaceHolder a0) { }
    public void surfaceChanged(SurfaceHolder a0, int a1, int a2, int a3) { }
    public void surfaceDestroyed(SurfaceHolder a0) { }
}
