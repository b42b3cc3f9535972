/*
 * Records telemetry events as files and can also capture crashes. track queues an EventProvider on
 * a single-thread executor. trackSync builds the event, merges session timing and properties into
 * JSON, encodes it natively when the library is loaded, writes it under the app files directory
 * and calls flushEvents. Most tracking entry points return early while shouldCloseMonitor() is
 * true. prepareSession puts a crash handler in front of the previous default handler when the
 * crash switch is open, and restoreCrashHandler reinstates the previous one. trackAndUpload writes
 * a crash event synchronously and uploads the file.
 */
package app.telemetry;

import app.camera.pipeline.TaskRunnable;

import ai.advance.event.CrashHook;
import ai.advance.event.UncaughtCrashHandler;

import android.content.Context;
import android.os.Looper;

import dorsavan.CameraUtils;

import event.EventType;

import tracking.EventProvider;
import tracking.TelemetrySession;
import tracking.TrackEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public abstract class EventMonitor extends TelemetryMonitor {
    /**
     * Static, so one value is shared by every monitor instance; the crash checks in this class
     * call isCrashSwitchOpened instead.
     */
    private static boolean crashSwitch = false;
    /**
     * Set by prepareSession; restoreCrashHandler acts only when this is non-null, that is, after a
     * hook was installed.
     */
    private CrashHook crashHandler;
    /**
     * One thread, so queued track calls build and write their events one at a time.
     */
    ScheduledExecutorService trackExecutor;

    public abstract boolean isCrashSwitchOpened();

    /**
     * The name, the current millisecond time and the MIXED_EVENT suffix form the file name inside
     * that type's directory: name Foo at time 1234 gives foo_1234 plus the suffix. Null data
     * returns null without touching the disk, and any exception also returns null.
     */
    public static File writeEventFile(String name, byte[] data, Context context) {
        try {
            if (data == null) {
                return null;
            }
            EventType fileType = EventType.MIXED_EVENT;
            String fileName = name.toLowerCase(Locale.ENGLISH) + "_" + System.currentTimeMillis() + fileType.suffix;
            File myDir = new File(context.getFilesDir(), fileType.directory);
            // The result of mkdirs is not checked; if the directory is still missing, the stream
            // constructor throws and the catch returns null.
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            File file = new File(myDir, fileName);
            // try-with-resources closes the stream even when the write throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(data);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the printed stack trace as text. A failure, including a null throwable whose
     * NullPointerException is raised inside the try, returns null.
     */
    public static String getStack(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        try {
            try (PrintWriter printWriter = new PrintWriter(stringWriter)) {
                throwable.printStackTrace(printWriter);
                return stringWriter.toString();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getCrashSwitch() {
        return crashSwitch;
    }

    /**
     * Returns the value just stored, so a caller can set and test in one expression.
     */
    public static boolean setCrashSwitch(boolean opened) {
        crashSwitch = opened;
        return opened;
    }

    public EventMonitor(Context context) {
        super(context);
        this.trackExecutor = Executors.newScheduledThreadPool(1);
    }

    /**
     * Returns an empty object while the monitor is closed. Times are milliseconds since the
     * session's start times. Example: start 1000 and now 1250 gives 250. A missing startTime
     * records 0.
     */
    public final JSONObject buildEventJson(TrackEvent trackEvent, TelemetrySession session) {
        Long elapsed = session.startTime;
        JSONObject json = new JSONObject();
        if (shouldCloseMonitor()) {
            return json;
        }
        if (elapsed == null) {
            elapsed = 0L;
        } else {
            elapsed = Long.valueOf(System.currentTimeMillis() - elapsed.longValue());
        }
        // Each put has its own empty catch, so one rejected value leaves the other keys in place;
        // putOpt skips null values, so a null name or session id is simply omitted.
        try {
            json.putOpt("relative_time_in_milli_seconds", elapsed);
        } catch (Exception e) {
        }
        // The detection time is added only when the session has one; unlike the relative time
        // above, it has no 0 fallback.
        if (session.detectionStartTime != null) {
            Long detectionElapsed = Long.valueOf(System.currentTimeMillis() - session.detectionStartTime.longValue());
            try {
                json.putOpt("relative_detection_time_in_milli_seconds", detectionElapsed);
            } catch (Exception e) {
            }
        }
        String eventName = trackEvent.name;
        try {
            json.putOpt("event_name", eventName);
        } catch (Exception e) {
        }
        String sessionId = session.sessionId;
        try {
            json.putOpt("session_id", sessionId);
        } catch (Exception e) {
        }
        // Event params go in after the fixed keys, so a param named event_name or session_id
        // overwrites them.
        HashMap properties = trackEvent.params;
        if (properties != null) {
            for (Object key : properties.keySet()) {
                String keyName = key.toString();
                Object value = trackEvent.params.get(key);
                try {
                    json.putOpt(keyName, value);
                } catch (Exception e) {
                }
            }
        }
        return json;
    }

    @Override // app.telemetry.TelemetryMonitor
    public void prepareSession() {
        // The previous default handler is saved in CrashHook.previousHandler before being
        // replaced, so restoreCrashHandler can put it back.
        if (!shouldCloseMonitor() && isCrashSwitchOpened()) {
            CrashHandler handler = new CrashHandler(this);
            crashHandler = handler;
            CrashHook.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtCrashHandler(handler));
        }
    }

    public void warning(Throwable throwable) {
        warning(throwable, getCurrentSession());
    }

    public void warning(Throwable throwable, TelemetrySession session) {
        if (shouldCloseMonitor()) {
            return;
        }
        try {
            // Stored as StackEvent mode 1, which builds an exception_handled event with level
            // Warning and the stack text.
            String stack = getStack(throwable);
            track(new StackEvent(stack, 1), session);
        } catch (Exception e) {
        }
    }

    public void track(EventProvider eventProvider) {
        track(eventProvider, getCurrentSession());
    }

    /**
     * Always returns null, because the file is written later on trackExecutor through
     * TrackRunnable; callers that need the file use trackSync.
     */
    public File track(EventProvider eventProvider, TelemetrySession session) {
        if (shouldCloseMonitor()) {
            return null;
        }
        this.trackExecutor.submit(new TrackRunnable(this, eventProvider, session, 0));
        return null;
    }

    /**
     * Builds and writes the event on the calling thread. Returns null when the monitor is closed,
     * the event or session is null, or writing fails.
     */
    public File trackSync(EventProvider eventProvider, TelemetrySession session) {
        File file = null;
        if (!shouldCloseMonitor()) {
            try {
                TrackEvent event = eventProvider.buildEvent();
                if (event == null) {
                    CameraUtils.logError("eventData is null，不存储本次神策埋点");
                    return null;
                }
                if (session == null) {
                    return null;
                }
                try {
                    String eventName = event.name;
                    JSONObject json = buildEventJson(event, session);
                    HashMap properties;
                    // Only the map reference is read under the lock; the copy into the JSON below
                    // iterates it outside the lock.
                    synchronized (session.propertiesLock) {
                        properties = session.properties;
                    }
                    // Session properties go in last and override same-named keys from the event.
                    for (String key : (Set<String>) properties.keySet()) {
                        Object value = properties.get(key);
                        try {
                            json.putOpt(key, value);
                        } catch (Exception e) {
                        }
                    }
                    String payload = json.toString();
                    // Without the native library the event is written as plain JSON.
                    byte[] data = AAITelemetryJNI.loaded ? AAITelemetryJNI.O0OO0oOo0o00000(payload, System.currentTimeMillis()) : payload.getBytes();
                    // The lower-cased event name becomes the file prefix, and writeEventFile
                    // lower-cases it again.
                    file = writeEventFile(eventName.toLowerCase(Locale.ENGLISH), data, getApplicationContext());
                } catch (Exception e) {
                }
                // Runs even when building or writing the JSON failed, because that inner catch
                // only leaves file null.
                flushEvents(event.flush);
            } catch (Exception e) {
                // A failure in buildEvent or flushEvents is recorded as a handled-exception event
                // on the same session; that event is queued through track, not written here.
                warning(e, session);
            }
            return file;
        }
        return null;
    }

    public void track(String eventName) {
        track(eventName, getCurrentSession());
    }

    /**
     * StackEvent mode 2 uses the string as the event name and sends empty params.
     */
    public void track(String eventName, TelemetrySession session) {
        track(new StackEvent(eventName, 2), session);
    }

    /**
     * MapEvent modes 0 and 1 build the same event, and the map is copied only when buildEvent runs
     * on the executor thread, so changes made to it before then are included.
     */
    public void track(String eventName, Map<String, Object> map) {
        track(new MapEvent(eventName, map, 0), getCurrentSession());
    }

    public void track(String eventName, Map<String, Object> map, TelemetrySession session) {
        track(new MapEvent(eventName, map, 1), session);
    }

    public void trackFirstTimeShown(String eventName) {
        trackFirstTimeShown(eventName, getCurrentSession());
    }

    /**
     * Stores the first time each name is shown in the session and tracks the event only on that
     * first call, yet flushEvents(true) runs on every call, repeats included. A null session
     * throws NullPointerException at the lock.
     */
    public void trackFirstTimeShown(String eventName, TelemetrySession session) {
        if (shouldCloseMonitor() || eventName == null) {
            return;
        }
        Long shownAt;
        synchronized (session.firstTimeEventsLock) {
            shownAt = (Long) session.firstTimeEvents.get(eventName);
        }
        if (shownAt == null) {
            synchronized (session.firstTimeEventsLock) {
                // The check is repeated under the lock, so the first stored timestamp is never
                // replaced and only the call that stores it tracks the event.
                if (!session.firstTimeEvents.containsKey(eventName)) {
                    session.firstTimeEvents.put(eventName, Long.valueOf(System.currentTimeMillis()));
                } else {
                    shownAt = (Long) session.firstTimeEvents.get(eventName);
                }
            }
            if (shownAt == null) {
                track(eventName, session);
            }
        }
        flushEvents(true);
    }

    public Long getFirstTimeEventTimestamp(String eventName) {
        return getFirstTimeEventTimestamp(eventName, getCurrentSession());
    }

    /**
     * Returns the time stored by trackFirstTimeShown, or null when the name was never shown or is
     * null.
     */
    public Long getFirstTimeEventTimestamp(String eventName, TelemetrySession session) {
        Long timestamp;
        if (eventName == null) {
            // A null session throws NullPointerException here even when the key is null.
            session.getClass();
            return null;
        }
        synchronized (session.firstTimeEventsLock) {
            timestamp = (Long) session.firstTimeEvents.get(eventName);
        }
        return timestamp;
    }

    public void restoreCrashHandler() {
        // Restores the handler only if this monitor installed a hook; it does not check that the
        // current default handler is still the one it set.
        if (!shouldCloseMonitor() && isCrashSwitchOpened() && this.crashHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(CrashHook.previousHandler);
        }
    }

    /**
     * Writes the sdk_crashed event synchronously so the file exists before it is uploaded; the
     * file may be null if writing failed.
     */
    public static void trackAndUpload(EventMonitor eventMonitor, String stack, TelemetrySession session) {
        if (eventMonitor.shouldCloseMonitor()) {
            return;
        }
        try {
            if (eventMonitor.isCrashSwitchOpened()) {
                File file = eventMonitor.trackSync(new StackEvent(stack, 0), session);
                // On the main looper thread the upload is handed to a new thread through
                // TaskRunnable, so uploadFile never runs on the main thread.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    new Thread(new TaskRunnable(11, eventMonitor, file)).start();
                } else {
                    eventMonitor.uploadFile(file);
                }
            }
        } catch (Exception e) {
        }
    }
}
