/*
 * CameraSession calls onGetYuvData for each non-null preview frame, with its current previewSize,
 * and onSurfaceTextureUpdated on every texture refresh.
 */
package camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * Hears how a CameraSession's open ended and receives its preview frames.
 */
public interface CameraOpenListener {
    void onCameraOpenFailed(Exception error);

    void onCameraOpenSucceed();

    void onGetYuvData(byte[] data, Camera.Size size);

    void onSurfaceTextureUpdated(SurfaceTexture texture);
}
