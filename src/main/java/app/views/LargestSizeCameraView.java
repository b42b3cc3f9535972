/*
 * Camera session that always picks the preview size with the largest pixel area. It also holds the
 * frame counter, camera id and display orientation that the back-camera relay reads and writes.
 */
package app.views;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

import camera.CameraSession;

public final class LargestSizeCameraView extends CameraSession {

    public int frameCount;

    public LargestSizeCameraView( Context context ) {
        super( context );
    }

    @Override
    public final Camera.Size choosePreviewSize( Camera.Parameters params ) {
        java.util.List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        Camera.Size maxSize = null;
        int maxArea = 0;
        for ( Camera.Size size : sizes ) {
            int area = size.width * size.height;
            // Only a strictly larger area replaces the current pick, so of two equal areas the
            // first one listed wins. For example, 1920x1080 (2,073,600) beats 1280x720.
            if ( area > maxArea ) {
                maxArea = area;
                maxSize = size;
            }
        }
        // maxSize stays null only when every listed area is 0; the first listed size is then
        // returned.
        return maxSize != null ? maxSize : sizes.get( 0 );
    }

    public int cameraId;

    public int displayOrientation;
}
