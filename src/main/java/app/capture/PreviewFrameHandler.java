/*
 * Passes each camera preview frame's YUV data through SdkConfig.processFrame with the current
 * time. When a non-empty result comes back and a view is given, it hands the result to the view's
 * onPreviewFrame with its camera, then tells the callback a frame was delivered.
 */
package app.capture;

import sdk.SdkConfig;

import android.content.Context;

import app.views.PreviewSizeCameraView;

/**
 * 摄像头帧数据处理.
 */
public class PreviewFrameHandler extends ContextErrorHandler {

    private final PreviewFrameCallback callback; // 回调器实例

    public PreviewFrameHandler(Context context, PreviewFrameCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void handlePreviewFrame(PreviewSizeCameraView cameraView, CapturedPicture previewFrame) {
        // 处理预览帧数据
        final byte[] data = SdkConfig.processFrame(previewFrame.source.getYuvData(), System.currentTimeMillis());
        if (data != null && data.length > 0 && cameraView != null) {
            cameraView.onPreviewFrame(data, cameraView.getCamera());
            callback.onFrameDelivered();
        }
    }
}
