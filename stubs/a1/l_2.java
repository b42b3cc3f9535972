// Stands in for the merged runnable a1.l_2; kind 22 tells a CameraCloseCallback the camera is released.
package a1;

import camera.CameraCloseCallback;

public final class l_2 implements Runnable {
    public final int kind;
    public final Object payload;

    public l_2(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (kind == 22 && payload != null) {
            ((CameraCloseCallback) payload).onCameraClosed();
        }
    }
}
