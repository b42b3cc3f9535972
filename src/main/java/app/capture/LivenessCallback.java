package app.capture;

import detection.DetectionFailure;
import detection.LivenessStage;

/**
 * Callbacks for one liveness detection run. Besides the notifications, the caller queries
 * isFaceDetected and isLivenessComplete, so an implementation must answer them from its own state.
 */
public interface LivenessCallback {
    /**
     * 开始活体检测
     */
    void onDetectionStart();

    /**
     * 活体检测失败
     */
    void onDetectionFailed();

    /**
     * 活体检测通过
     */
    void onDetectionPassed();

    /**
     * 检测超时
     */
    void onTimeout();

    /**
     * 发生错误
     *
     * @param errorType 错误类型
     */
    void onError(DetectionResult errorType);

    /**
     * 帧处理完成
     *
     * @param frame 处理完成的帧数据
     */
    void onFrameProcessed(CapturedPicture frame);

    /**
     * 可用帧更新
     *
     * @param frame 新的可用帧数据
     */
    void onFrameAvailable(CapturedPicture frame);

    /**
     * 活体检测流程状态改变
     *
     * @param oldState 原状态
     * @param newState 新状态
     */
    void onStateChanged(FlowType oldState, FlowType newState);

    /**
     * 活体检测阶段状态改变
     *
     * @param state 阶段
     */
    void onLivenessStageChanged(LivenessStage state);

    /**
     * 活体检测阶段结果
     *
     * @param stage  活体检测阶段
     * @param error  错误信息
     */
    void onStageResult(LivenessStage stage, DetectionFailure error);

    /**
     * 是否检测到人脸
     *
     * @return true-检测到人脸
     */
    boolean isFaceDetected();

    /**
     * 活体检测是否完成
     *
     * @return true-完成
     */
    boolean isLivenessComplete();

    void onStart();

    void reportResult(boolean success, String message, int costMillis);
}
