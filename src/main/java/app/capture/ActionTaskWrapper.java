package app.capture;

import tracking.TrackEvent;

/**
 * 延迟构建追踪事件的任务，type 为 0 与其余取值时分别调用 ResultBuilder 的两个构建方法。
 */
public final class ActionTaskWrapper implements tracking.EventProvider {
public final int type;
public final ResultReporter.ResultBuilder target;

public ActionTaskWrapper(ResultReporter.ResultBuilder target, int type) {
this.type=type;
this.target=target;
}

/**
 * Any type other than 0 builds the status event. The event is only built when buildEvent runs.
 */
@Override
public final TrackEvent buildEvent() {
switch(type){
case 0:
return ResultReporter.ResultBuilder.buildBaseCheckEvent(target);
default:
return ResultReporter.ResultBuilder.buildStatusEvent(target);
}
}
}
