/*
 * Camera session that chooses a preview size for liveness capture. When video recording is on it
 * prefers sizes valid for both preview and video, it honours a configured minimum resolution, and
 * it favours aspect ratios near 1.3, then near 1. Each choice is tracked and passed to
 * onPreviewSizeSelected, which posts a task to the main thread. If no size meets the configured
 * minimum, it sets resolutionTooLow and posts the registered callback, and startPreview then
 * declines to start. It also holds the computed size lists, the liveness session, sound settings
 * and a white-balance setter that runs on the session executor.
 */
package app.views;

import app.camera.pipeline.TaskRunnable;

import sdk.SdkConfig;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import camera.CameraOpenListener;
import camera.CameraSession;
import app.capture.CaptureLogger;
import app.capture.EventTracker;
import app.capture.LivenessSession;
import app.capture.RuntimeState;

import org.json.JSONArray;

import sound.SoundPlayer;
import tracking.TelemetrySession;

public final class PreviewSizeCameraView extends CameraSession {

    /**
     * Inclusive band around TARGET_RATIO: ratios from 1.2 to 1.4 pass.
     */
    private static final float ASPECT_RATIO_TOLERANCE = 0.1F;

    /**
     * Strict band around 1.0. Portrait sizes are skipped first, so in practice only ratios from
     * 1.0 up to just under 1.2 pass.
     */
    private static final float ALLOW_MAX_ASPECT_RATIO_DIFF = 0.2F;

    /**
     * 640x480 gives 1.333, within the tolerance; 1280x720 gives 1.778, outside it.
     */
    private static final float TARGET_RATIO = 1.3F;

    /**
     * Main-looper handler used for both the low-resolution callback and the size-selected task.
     */
    public final Handler mainHandler = new Handler( Looper.getMainLooper() );

    public Runnable onResolutionTooLowCallback;

    /**
     * Once set, it stays set for this instance, since nothing in this class clears it; every later
     * startPreview is then skipped.
     */
    public boolean resolutionTooLow = false;

    public volatile int currentWhiteBalance = 0;

    public EventTracker tracker;

    public int state;

    public SoundPlayer soundPlayer;

    public boolean soundPlayEnabled;

    public TelemetrySession telemetryHandle;

    public void setSoundPlayEnable( boolean enable ) {
        this.soundPlayEnabled = enable;
    }

    /**
     * Each size becomes a string of width, a separator and height. A null list gives an empty
     * array.
     */
    public static JSONArray toJsonArray( java.util.List sizes ) {
        JSONArray array = new JSONArray();
        if ( sizes != null ) {
            for ( Camera.Size size : (List<Camera.Size>) sizes ) {
                array.put( size.width + SdkConfig.decode( "==gKxxgK" ) + size.height );
            }
        }
        return array;
    }

    public List supportedPreviewSizes;

    public List supportedVideoSizes;

    /**
     * May be the same list object as supportedPreviewSizes, so sorting it reorders that list too.
     */
    public List mergedPreviewSizes;

    public LivenessSession livenessSession;

    public List<Camera.Size> getMergedVideoSizeSizeList() {
        return mergedPreviewSizes;
    }

    public List<Camera.Size> getSupportedPreviewSizeList() {
        return supportedPreviewSizes;
    }

    public List<Camera.Size> getSupportedVideoSizeSizeList() {
        return supportedVideoSizes;
    }

    public LivenessSession getDetector() {
        return livenessSession;
    }

    public PreviewSizeCameraView( Context context ) {
        super( context, 0 );
    }

    /**
     * 设置分辨率过低时的回调
     */
    public void setOnResolutionTooLowCallback( Runnable callback ) {
        this.onResolutionTooLowCallback = callback;
    }

    @Override
    public final Camera.Size choosePreviewSize( Camera.Parameters params ) {
        supportedPreviewSizes = params.getSupportedPreviewSizes();

        // 获取支持的视频分辨率列表
        if ( RuntimeState.getInstance().videoRecordMode > 0 ) {
            supportedVideoSizes = params.getSupportedVideoSizes();

            // 优先使用同时支持预览和视频录制的分辨率
            if ( supportedVideoSizes != null && !supportedVideoSizes.isEmpty() ) {
                mergedPreviewSizes = new ArrayList<Camera.Size>();
                for ( Camera.Size previewSize : (List<Camera.Size>) supportedPreviewSizes ) {
                    if ( supportedVideoSizes.contains( previewSize ) ) {
                        mergedPreviewSizes.add( previewSize );
                    }
                }
                if ( mergedPreviewSizes.isEmpty() ) {
                    mergedPreviewSizes = supportedPreviewSizes;
                }
            } else {
                mergedPreviewSizes = supportedPreviewSizes;
            }
        } else {
            mergedPreviewSizes = supportedPreviewSizes;
        }

        // Sorted in place with comparator mode 0; both the fallback picks and the ratio searches
        // depend on this order.
        Collections.sort( mergedPreviewSizes, new SizeAreaComparator(0) );

        // 判断是否配置了下限分辨率
        if ( !SdkConfig.isMinResolutionConfigured() ) {
            return selectMinimalResolution( mergedPreviewSizes );
        }

        // 使用配置的下限分辨率
        int minWidth = SdkConfig.getMinResolutionWidth();
        int minHeight = SdkConfig.getMinResolutionHeight();

        EventTracker.getInstance().track( new MinResolutionEvent( minWidth, minHeight, mergedPreviewSizes, 0 ));

        List<Camera.Size> filteredSizes = new ArrayList<Camera.Size>();
        for ( final Camera.Size size : (List<Camera.Size>) mergedPreviewSizes ) {
            // When the display is rotated, the configured width is checked against the sensor
            // height and vice versa. For example, with a 720x1280 minimum, a rotated 1280x720 size
            // passes: height 720 >= 720 and width 1280 >= 1280.
            if ( ! isRotated() ) {
                if ( size.width >= minWidth && size.height >= minHeight ) {
                    filteredSizes.add( size );
                }
            } else {
                if ( size.height >= minWidth && size.width >= minHeight ) {
                    filteredSizes.add( size );
                }
            }
        }

        // 如果没有符合下限要求的分辨率，使用列表中的第一个
        if ( filteredSizes.isEmpty() ) {
            EventTracker.getInstance().track( new MinResolutionEvent( minWidth, minHeight, mergedPreviewSizes, 1 ));

            Camera.Size firstSize = (Camera.Size) mergedPreviewSizes.get( 0 );
            String selectionReason = SdkConfig.decode( "==wdvx2Xv9Gdf52bpRXds92clJ3XulWbxxwdvx2Xv9Gdf52cpRXds92clJ3XulWc" );

            EventTracker.getInstance().track( new PreviewSizeEvent(
                    this,
                    firstSize,
                    selectionReason,
                    0
            ));
            resolutionTooLow = true;
            Runnable callback = onResolutionTooLowCallback;
            if ( callback != null ) {
                mainHandler.post( callback );
            }
            Camera.Size selectedSize = (Camera.Size) mergedPreviewSizes.get( 0 );
            onPreviewSizeSelected( selectedSize );
            return selectedSize;
        }

        // Re-sorted with comparator mode 1, so each ratio pass below takes the first match in this
        // order.
        Collections.sort( filteredSizes, new SizeAreaComparator(1) );

        Camera.Size selectedSize = null;
        String selectionReason = null;

        // 1. 选择宽高比约为1.3的尺寸
        for ( Camera.Size size : filteredSizes ) {
            // Portrait sizes, narrower than they are tall, are never chosen by a ratio pass.
            if ( size.width < size.height ) {
                continue;
            }
            if ( Math.abs( (float) size.width / size.height - TARGET_RATIO ) <= ASPECT_RATIO_TOLERANCE ) {
                selectedSize = size;
                selectionReason = SdkConfig.decode( "z4SMf9Wa0Fmcf52bpRXds92clJ3XulWbz4SMf9Wc0Fmcf52cpRXds92clJ3XulWc" );
                break;
            }
        }

        // 2. 选择宽高比接近1的尺寸
        if ( selectedSize == null ) {
            // Second pass, for near-square sizes. For example, 1080x1080 (ratio 1.0) is chosen
            // when no size fell in 1.2 to 1.4.
            for ( Camera.Size size : filteredSizes ) {
                if ( size.width < size.height ) {
                    continue;
                }
                if ( Math.abs( (float) size.width / size.height - 1.0F ) < ALLOW_MAX_ASPECT_RATIO_DIFF ) {
                    selectedSize = size;
                    selectionReason = SdkConfig.decode( "w4SMf9Wa0Fmcf52bpRXds92clJ3XulWbw4SMf9Wc0Fmcf52cpRXds92clJ3XulWc" );
                    break;
                }
            }
        }

        // 3. 否则使用列表中的第一个
        if ( selectedSize == null ) {
            // Last resort: the first filtered size, whatever its ratio or orientation.
            selectedSize = filteredSizes.get( 0 );
            selectionReason = SdkConfig.decode( "=ADdsVXYmVGZf52bpRXds92clJ3XulWbxADdsVXYmVGZf52cpRXds92clJ3XulWc" );
        }

        EventTracker.getInstance().track( new PreviewSizeEvent(
                this,
                selectedSize,
                selectionReason,
                0
        ));
        onPreviewSizeSelected( selectedSize );
        return selectedSize;
    }

    /**
     * 未配置下限分辨率时选择预览尺寸
     */
    private Camera.Size selectMinimalResolution( final java.util.List sizes ) {
        Camera.Size selectedSize = null;
        String selectionReason = null;

        // 1. 选择宽高比约为1.3的尺寸
        for ( final Camera.Size size : (List<Camera.Size>) sizes ) {
            if ( size.width < size.height || size.height < RuntimeState.getInstance().minPreviewHeight ) {
                continue;
            }
            if ( Math.abs( (float) size.width / size.height - TARGET_RATIO ) <= ASPECT_RATIO_TOLERANCE ) {
                selectedSize = size;
                selectionReason = SdkConfig.decode( "z4SMf9Wa0Fmcz4SMf9Wc0Fmc" );
                break;
            }
        }

        // 2. 选择宽高比接近1的尺寸
        if ( selectedSize == null ) {
            for ( final Camera.Size size : (List<Camera.Size>) sizes ) {
                if ( size.width < size.height || size.height < RuntimeState.getInstance().minPreviewHeight ) {
                    continue;
                }
                if ( Math.abs( (float) size.width / size.height - 1.0F ) < ALLOW_MAX_ASPECT_RATIO_DIFF ) {
                    selectedSize = size;
                    selectionReason = SdkConfig.decode( "w4SMf9Wa0Fmcw4SMf9Wc0Fmc" );
                    break;
                }
            }
        }

        // 3. 否则使用列表中的第一个
        if ( selectedSize == null ) {
            selectedSize = (Camera.Size) sizes.get( 0 );
            selectionReason = SdkConfig.decode( "=ADdsVXYmVGZxADdsVXYmVGZ" );
        }

        EventTracker.getInstance().track( new PreviewSizeEvent(
                this,
                selectedSize,
                selectionReason,
                0
        ));
        onPreviewSizeSelected( selectedSize );
        return selectedSize;
    }

    @Override
    public final int getDisplayHeight( Camera.Size size ) {
        // A rotated display swaps the sensor dimensions, so a 1280x720 size shows as 720 wide and
        // 1280 tall.
        return isRotated() ? size.width : size.height;
    }

    @Override
    public final int getDisplayWidth( Camera.Size size ) {
        return isRotated() ? size.height : size.width;
    }

    @Override
    public final void onPreviewSizeSelected( Camera.Size size ) {
        if ( size != null ) {
            // A null size is ignored; otherwise task code 7 runs on the main thread with this view
            // and the size.
            mainHandler.post( new TaskRunnable( 7, this, size ));
        }
    }

    @Override
    public final void openCamera( int cameraId, CameraOpenListener listener ) {
        EventTracker.getInstance().track( new TaskFactory( cameraId, 2 ));
        super.openCamera(cameraId, listener);
    }

    @Override
    public final void restartCamera( final int cameraId ) {
        try {
            // A failed restart is tracked as a warning and not rethrown to the caller.
            EventTracker.getInstance().track( new TaskFactory( cameraId, 5 ));
            super.restartCamera(cameraId);
        } catch (Exception e) {
            EventTracker.getInstance().warning( e );
        }
    }

    @Override
    public final void startPreview() {
        // Preview is suppressed after a too-low resolution pick; only a state event with code 2 is
        // tracked.
        if ( resolutionTooLow ) {
            EventTracker.getInstance().track( new CameraStateEvent( 2 ));
            return;
        }
        super.startPreview();
    }

    @Override
    public final void onPreviewFrame( final byte[] data, final Camera camera ) {
        // The base class handles the frame first, then the SDK is told a frame arrived.
        super.onPreviewFrame(data, camera);
        SdkConfig.notifyFrame();
    }

    public void setWhiteBalance( final int whiteBalance ) {
        // Asking for the value already held only logs and tracks code 3. This method does not
        // update currentWhiteBalance itself.
        if ( whiteBalance == this.currentWhiteBalance ) {
            CaptureLogger.log( SdkConfig.decode( "=0DZuFWbt92Ygc4voP7to7avn7rro3Vohi+s5WevZe+Wx0DZuFWct92Ygc4voP7to7cvn7rro3Vohi+s5WevZe+W" ) + whiteBalance + SdkConfig.decode( "=UGdhNWasBXdk1jbvNXYlJHIxUGdhNWcsBXdk1jcvNXYlJHI" ) );
            EventTracker.getInstance().track( new TaskFactory( whiteBalance, 3 ));
            return;
        }
        CaptureLogger.log( SdkConfig.decode( "=0DZuFWbt92YgIYsmf7ro7avn7rro3Vohi+s5WevZe+Wx0DZuFWct92YgIYsmf7ro7cvn7rro3Vohi+s5WevZe+W" ) + whiteBalance );
        EventTracker.getInstance().track( new TaskFactory( whiteBalance, 4 ));
        // This app.views.TaskRunnable differs from the imported pipeline TaskRunnable. It applies
        // the new value on the session executor, off the calling thread.
        executor.execute(new app.views.TaskRunnable( whiteBalance, 0, this ));
    }
}
