/*
 * Sends text log entries to EventTracker as StageEvent objects, each under one of four tags that
 * SdkConfig.decode produces, so each public method picks a tag and all of them share trackStage.
 * logException first turns a throwable into stack text through EventMonitor.getStack and then logs
 * it through write. createReport works apart from these: it only builds a TrackEvent holding a
 * label and a message, and sending it is left to the caller.
 */
package app.capture;

import sdk.SdkConfig;
import app.telemetry.EventMonitor;
import tracking.TrackEvent;

import java.util.HashMap;

/**
 * 埋点日志工具
 */
public class CaptureLogger {

    public static void logException(Throwable throwable) {
        write(EventMonitor.getStack(throwable));
    }

    public static void write(Object obj) {
        // String.valueOf turns a null argument into the text "null", so a null value is still
        // logged rather than throwing.
        trackStage(SdkConfig.decode("==wZulmbyF2VxxwZulmcyF2V"), String.valueOf(obj));
    }

    public static void report(Object obj) {
        trackStage(SdkConfig.decode("==wbm5WSxxwcm5WS"), String.valueOf(obj));
    }

    public static void record(Object obj) {
        trackStage(SdkConfig.decode("=I3byJXRxI3cyJXR"), String.valueOf(obj));
    }

    public static void log(Object obj) {
        trackStage(SdkConfig.decode("=cWdiVGRxcWdiVGR"), String.valueOf(obj));
    }

    /**
     * 按标签发送日志内容
     */
    private static void trackStage(String tag, String content) {
        EventTracker.getInstance().track(new StageEvent(tag, content, 0));
    }

    /**
     * 生成日志报告，只返回TrackEvent，不执行埋点
     */
    public static TrackEvent createReport(String tag, String content) {
        return buildReport(tag, content);
    }

    private static TrackEvent buildReport(String tag, String content) {
        String eventTag = String.valueOf(SdkConfig.decode(
                "=c2bs9VZs92cu92Yxc2cs9VZs92cu92Y"
        ));
        HashMap<String, Object> report = new HashMap<>();
        report.put("label", tag);
        report.put("message", content);
        // The event is only built here and never sent; a caller must pass it on to a tracker for
        // it to be recorded.
        TrackEvent event = new TrackEvent();
        event.name = eventTag;
        event.params = report;
        event.flush = false;
        return event;
    }
}
