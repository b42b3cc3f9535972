/*
 * Defers building a tracking event from a DetectionResult until buildEvent runs: type 0 builds it
 * with DetectionLoop.stateResult, and any other value uses EventReporter.timingSimpleReport.
 */
package app.capture;

import tracking.TrackEvent;

/**
 * 单参数的延迟追踪任务，type 为 0 与其余取值时分别调用两个事件构建方法。
 */
public final class SingleTaskWrapper implements tracking.EventProvider {

    public final int type;
    public final DetectionResult target;  // 检测结果

    public SingleTaskWrapper(DetectionResult target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final TrackEvent buildEvent() {
        switch (type) {
            case 0:
                return LivenessDetector.DetectionLoop.stateResult(target);
            default:
                return EventReporter.timingSimpleReport(target);
        }
    }
}
