package app.capture;

import android.app.Activity;

import org.json.JSONObject;

import tracking.TrackEvent;

/**
 * 含两个参数的延迟追踪任务，type 决定调用哪个事件构建方法。
 */
public final class TaskWrapper implements tracking.EventProvider {
public final int type;
public final Object first;
public final Object second;

public TaskWrapper(int type, Object first, Object second) {
this.type=type;
this.first=first;
this.second=second;
}

@Override
public final TrackEvent buildEvent() {
// The casts are unchecked, so first and second must match the chosen type or buildEvent throws
// ClassCastException. Type 8 takes the String as first and the Activity as second. Any type above
// 11 builds the stage report.
switch(type){
case 0:
return ResultReporter.ResultBuilder.buildErrorEvent((ResultReporter.ResultBuilder) first,(Exception) second);
case 1:
return LivenessSession.newStateLabelEvent((LivenessSession) first,(String) second);
case 2:
return LivenessSession.newStateFailureEvent((LivenessSession) first,(Exception) second);
case 3:
return LivenessReporter.eventPayloadOf((LivenessReporter) first,(StepRecord) second);
case 4:
return LivenessReporter.stepPayloadOf((LivenessReporter) first,(DetectionResult) second);
case 5:
return FaceDataUploader.accessMotionResult((FlowType) first,(DetectionResult) second);
case 6:
return DetectionRunner.buildResponseEvent((http.HttpResult) first,(String) second);
case 7:
return EventReporter.timingReport((DetectionResult) first,(Float) second);
case 8:
return EventReporter.activityReport((Activity) second,(String) first);
case 9:
return EventReporter.frameReport((EventReporter) first,(JSONObject) second);
case 10:
return EventReporter.errorReport((detection.FrameState) first,(detection.FrameState) second);
case 11:
return EventReporter.jsonReport((EventReporter) first,(String) second);
default:
return EventReporter.stageReport((String) first,(FlowType) second);
}
}
}
