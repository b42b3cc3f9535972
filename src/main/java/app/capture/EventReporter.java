/*
 * Gathers telemetry for one capture session: frame, error and jank counters, timing and fps
 * metrics, readings from device sensors, device details, and lifecycle events for activities of
 * the same class as the one it was created with. Most output is queued as EventProvider tasks
 * (lambdas or numbered wrapper objects) on the shared EventTracker, while getReportJson returns a
 * JSON report made by the event logger. The constructor builds base info, queues a base report and
 * registers for lifecycle callbacks; onAppLaunch starts the sensor collectors; getReportJson and
 * stop wind the session down, and stop unregisters the callbacks and hands a copy of the session
 * handle to the uploader. Appends to eventQueue, and the queueing of the full report, both run
 * under syncLock. Public static entry points let the task classes reach the private builders.
 */
package app.capture;

import static sdk.SdkConfig.decode;

import sdk.SdkConfig;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import dorsavan.FpsCounter;
import cpu.CpuFilter;
import detection.FrameState;
import param.ParamProvider;
import report.ReportBuilder;
import snapshot.EncoderUtil;
import snapshot.RuntimeSnapshot;
import tracking.TelemetrySession;
import tracking.TrackEvent;
import tracking.EventProvider;
import util.ParamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Event Reporter - Collects detection events, tasks metrics,
 * and manages frame info collection
 */
public class EventReporter extends ContextErrorHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * The session handle is kept for later tracked tasks and is copied before being handed to the
     * pending-data uploader.
     */
    private final TelemetrySession telemetrySession;
    /**
     * Keyed by a result's error label and written only by trackTimingEvent; a value of -1 marks a
     * result stored without a nested result.
     */
    private final Map<String, Float> lastValues;
    // Collected data
    JSONArray eventQueue;
    // Counters
    final AtomicInteger pageCount;
    /**
     * Incremented only by onFrameDrop, and reported in the full report.
     */
    final AtomicInteger frameCount;
    /**
     * Incremented once per trackImageLoad call; buildFrameReport subtracts it from startCount to
     * get a ratio.
     */
    final AtomicInteger imageCount;
    /**
     * Incremented by onError and read by buildFullReport when the full report is built.
     */
    final AtomicInteger errorCount;
    /**
     * Incremented by onJankEvent; buildFullReport stores this AtomicInteger object itself as a
     * parameter value.
     */
    final AtomicInteger jankCount;
    // Event tracking
    private final ai.advance.event.RiskInfoLogger eventLogger;
    /**
     * Stays 0 until initTasks runs; every collector made in initTasks gets this same value, and it
     * is also logged.
     */
    long startTime = 0;
    // State flags
    private boolean tasksStarted;
    // Lifecycle
    Activity currentActivity;
    /**
     * A plain int, unlike the AtomicInteger counters; onFrameStart increments it and it serves as
     * the denominator of the ratio in buildFrameReport.
     */
    int startCount;
    /**
     * A plain int incremented by onResumed; buildFullReport uses it in building a parameter key.
     */
    int resumeCount;
    // Sensor listener
    MotionSensorListener motionSensor;
    // Tasks
    private List<SensorDataCollector> taskList;
    /**
     * Set once by initInfoProvider and left null if the builder throws; buildBaseReport and
     * getReportJson both read it.
     */
    private JSONObject baseInfo;
    // Info providers
    final FrameInfoCollector infoCollector;
    /**
     * Holds the named fps counters and the overall and frame stats that buildFrameReport rounds
     * into report values.
     */
    final MetricsCollector metricCollector;

    // Synchronization
    final Object syncLock = new Object();

    /**
     * Constructor
     */
    public EventReporter(Activity activity, TelemetrySession telemetrySession) {
        // The base class gets the application context; registerCallbacks and unregisterCallbacks
        // later cast the inherited context to Application, and a failed cast goes to handleError.
        super(activity.getApplicationContext());
        // Kept only so lifecycle callbacks can be matched against this activity's class name in
        // trackActivityCallback.
        currentActivity = activity;
        this.telemetrySession = telemetrySession;
        eventQueue = new JSONArray();
        lastValues = new HashMap<>();
        // The anonymous subclass supplies the native model, parameter and native library versions
        // by querying them when the logger asks, not at construction.
        eventLogger = new ai.advance.event.RiskInfoLogger(context,
                decode("O9USUNURUVERfN1UF5URWlETO9USUNURUVERfN1UF5URWlET"),
                LivenessSdk.getSDKVersion()) {
            @Override
            public String getNativeModelVersion() {
                return SdkConfig.getNativeModelVersion();
            }

            @Override
            public String getParamVersion() {
                return SdkConfig.getParamVersion();
            }

            @Override
            public String getSoVersion() {
                return LivenessSdk.getNativeVersion();
            }
        };
        pageCount = new AtomicInteger(0);
        frameCount = new AtomicInteger(0);
        imageCount = new AtomicInteger(0);
        errorCount = new AtomicInteger(0);
        jankCount = new AtomicInteger(0);
        // Both collectors exist before any task is queued, since the queued tasks and the frame
        // callbacks use them.
        metricCollector = new MetricsCollector();
        infoCollector = new FrameInfoCollector();
        // Must run before the base report is built, because buildBaseReport puts baseInfo into its
        // parameters.
        initInfoProvider();
        // Only the lambda is queued; buildBaseReport runs when the tracker executes it.
        trackTask(() -> buildBaseReport());
        // Registered last, after every field is set, since lifecycle callbacks read
        // currentActivity straight away.
        registerCallbacks();
    }

    /**
     * Initialize tasks
     */
    private void initTasks() {
        // A single timestamp is taken here and handed to every collector, so all of them share one
        // start value.
        startTime = System.currentTimeMillis();
        // Each call builds a new list; stop and dispatchPendingTasks act only on the list from the
        // latest call.
        taskList = new ArrayList<>();
        // Four TimedTask entries cover the light, pressure, proximity and relative humidity
        // sensors, each with its own name string.
        taskList.add(new TimedTask(context, Sensor.TYPE_LIGHT,
                decode("=QHanlGbxQHcnlGc"), startTime));
        taskList.add(new TimedTask(context, Sensor.TYPE_PRESSURE,
                decode("=Umc1N3clJHcxUmc1N3clJHc"), startTime));
        taskList.add(new TimedTask(context, Sensor.TYPE_PROXIMITY,
                decode("5RXatlGevJHc5RXctlGevJHc"), startTime));
        taskList.add(new TimedTask(context, Sensor.TYPE_RELATIVE_HUMIDITY,
                decode("=kHdpRWatVHaxkHdpRWctVHc"), startTime));
        taskList.add(new SessionTask(context, startTime));
        // Only this linear acceleration listener gets a motion callback, and that callback calls
        // reportPending to send pending data.
        motionSensor = new MotionSensorListener(context, Sensor.TYPE_LINEAR_ACCELERATION,
                decode("u9Wa0FmclxWZjNWYu9Wc0FmclxWZjNWY"), startTime);
        motionSensor.setMotionListener(() -> reportPending());
        taskList.add(motionSensor);
        // The gyroscope listener has no motion callback, so its readings only appear in the values
        // logged by dispatchPendingTasks.
        taskList.add(new MotionSensorListener(context, Sensor.TYPE_GYROSCOPE,
                decode("lB3bjN3byl3ZlB3cjN3cyl3Z"), startTime));
        // The start time is logged before the per-collector descriptions below.
        eventLogger.addEventInfo(decode("==ActFGdzVWbpR3XoN2bwV2Xy92cuV2cxxActFGdzVWcpR3XoN2cwV2Xy92cuV2c"),
                startTime);
        for (SensorDataCollector task : taskList) {
            // Each collector's description is logged under a fixed prefix plus its sensorName;
            // dispatchPendingTasks later logs its values under a different prefix with the same
            // sensorName.
            eventLogger.addEventInfo(decode("f9mZul2Xy92cuV2cf9mZul2Xy92cuV2c") + task.sensorName, task.getSensorDescription());
            // Only MotionSensorListener entries are started in this loop; the timed and session
            // tasks are not started here.
            if (task instanceof MotionSensorListener) {
                ((MotionSensorListener) task).startDetection();
            }
        }
        // A second timestamp, taken after every collector has been set up, is logged.
        eventLogger.addEventInfo(SdkConfig.decode("==ActFGdzVWbpR3XkVGdyFGdz91clVHbhZ3Xy92cuV2cxxActFGdzVWcpR3XkVGdyFGdz91clVHchZ3Xy92cuV2c"),
                System.currentTimeMillis());
    }

    /**
     * Queues an ErrorEvent with code 7; stop schedules it on the main thread, and runSubmitTask
     * lets task classes trigger it directly.
     */
    private void submitTask() {
        trackTask(new ErrorEvent(7));
    }

    /**
     * Stop handler
     */
    @Override
    public void stop() {
        // The init tasks are queued and frame info cleared before the sensors stop, so the stop
        // cycle begins with empty frame info.
        queueInitTasks();
        infoCollector.clear();
        // taskList stays null until onAppLaunch runs initTasks, so stop can be called without any
        // collectors to stop.
        if (taskList != null && !taskList.isEmpty()) {
            for (SensorDataCollector task : taskList) {
                task.stopCollecting();
            }
        }
        // Posted to the main looper with a 500 ms delay, so the code 7 event is queued after the
        // upload call and the unregistering below have already run.
        new Handler(Looper.getMainLooper()).postDelayed(() -> submitTask(), 500);
        if (context != null) {
            // A copy of the handle is passed, so the uploader does not share this reporter's
            // instance.
            TrackingUploader.trackAndUpload(context.getApplicationContext(), TelemetrySession.copyOf(telemetrySession));
        }
        // Unregistered before super.stop, so no lifecycle event is tracked after the base class
        // stops.
        unregisterCallbacks();
        super.stop();
    }

    /**
     * Counts a started frame
     */
    public void onFrameStart() {
        startCount++;
        // Every started frame is recorded in the metrics, whatever the frame's outcome.
        metricCollector.recordFrame();
    }

    /**
     * Frame done handler - records metrics
     */
    public void onFrameDone(CapturedPicture data) {
        // The frame source is collected only when the RPT_FRAME feature is enabled; the elapsed
        // time and page count below are recorded every time.
        if (SdkConfig.isFeatureEnabled(MessageType.RPT_FRAME.name())) {
            infoCollector.collect(data.source);
        }
        metricCollector.recordOverallValue(data.elapsedMillis);
        // Counts completed frames; buildFullReport reads the value at build time.
        pageCount.incrementAndGet();
    }

    /**
     * Error handler
     */
    public void onError() {
        errorCount.incrementAndGet();
    }

    /**
     * Frame drop handler
     */
    public void onFrameDrop() {
        frameCount.incrementAndGet();
    }

    /**
     * App launch handler
     */
    public void onAppLaunch() {
        // Collectors are set up and motion listeners started before the session key is collected.
        initTasks();
        // Unlike onFrameDone, this collect call does not check the RPT_FRAME feature.
        infoCollector.collect(SdkConfig.getSessionKey());
        EventTracker.getInstance().track(decode("=QWZ0JXY0N3XyV2ay92dfJ3b0NWZ0VGZxQWZ0JXY0N3XyV2cy92dfJ3c0NWZ0VGZ"));
    }

    /**
     * Sends the pending reports
     */
    public void onTrimMemory() {
        // Takes the same path as the motion callback set in initTasks.
        reportPending();
    }

    /**
     * Appends the result's capture and detection times to the event queue
     */
    public void appendTimingEvent(DetectionResult bundle) {
        // Any failure outside the two inner tries goes to handleError, and nothing is appended.
        try {
            // This is the same lock reportPending holds while it queues the full report.
            synchronized (syncLock) {
                JSONObject entry = new JSONObject();
                // Each field has its own try, so a failed put of one still keeps the other; putOpt
                // skips a null value instead of adding the key.
                try {
                    entry.putOpt(decode("==wYxxwY"), bundle.captureMillis);
                } catch (Exception ignored) {
                }
                try {
                    entry.putOpt(decode("==QbxxQc"), bundle.detectMillis);
                } catch (Exception ignored) {
                }
                // The entry is appended even if both puts failed, leaving an empty object in the
                // queue.
                eventQueue.put(entry);
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Image load handler
     */
    public void trackImageLoad(CapturedPicture data) {
        // Counting and metrics come first, then the queue entry, then trackTimingEvent, which may
        // save an image.
        DetectionResult bundle = data.getDetectionResult();
        imageCount.incrementAndGet();
        // The detection time is recorded under the stage the result had before detection.
        metricCollector.recordEvent(bundle.stageBefore, bundle.detectMillis);
        appendTimingEvent(bundle);
        trackTimingEvent(data, bundle);
    }

    /**
     * Activity lifecycle - created
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each lifecycle override passes its own fixed label to trackActivityCallback, which
        // ignores activities of a different class from currentActivity.
        trackActivityCallback(activity, SdkConfig.decode("=QWZ0FWZyNUe0lmdpR3YB52bxQWZ0FWZyNUe0lmdpR3YB52c"));
    }

    /**
     * Activity lifecycle - destroyed
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        trackActivityCallback(activity, SdkConfig.decode("==AZll3byR3clRUe0lmdpR3YB52bxxAZll3cyR3clRUe0lmdpR3YB52c"));
    }

    /**
     * Activity lifecycle - paused
     */
    @Override
    public void onActivityPaused(Activity activity) {
        trackActivityCallback(activity, SdkConfig.decode("==AZlNXdhBVe0lmdpR3YB52bxxAZlNXdhBVe0lmdpR3YB52c"));
    }

    /**
     * Tracks a single named event
     */
    public void onPageLeave() {
        // Tracks one fixed event name with no parameters from this reporter.
        EventTracker.getInstance().track(decode("==AZlV2YjV3cfd3bsZ2Xu9Wa0NWZ0VGZxxAZlV2YjV3cfd3csZ2Xu9Wc0NWZ0VGZ"));
    }

    /**
     * Activity lifecycle - resumed
     */
    @Override
    public void onActivityResumed(Activity activity) {
        trackActivityCallback(activity, SdkConfig.decode("=QWZtV3clJVe0lmdpR3YB52bxQWZtV3clJVe0lmdpR3YB52c"));
    }

    /**
     * Activity lifecycle - save instance state
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        trackActivityCallback(activity, SdkConfig.decode("lRXY0NVZj5WY0NnbJVmdhNVe0lmdpR3YB52blRXY0NVZj5WY0NncJVmdhNVe0lmdpR3YB52c"));
    }

    /**
     * Activity lifecycle - started
     */
    @Override
    public void onActivityStarted(Activity activity) {
        trackActivityCallback(activity, SdkConfig.decode("=QWZ0JXY0NVe0lmdpR3YB52bxQWZ0JXY0NVe0lmdpR3YB52c"));
    }

    /**
     * Activity lifecycle - stopped
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // The stopped callback is only tracked; it does not stop the collectors or the reporter.
        trackActivityCallback(activity, SdkConfig.decode("=QWZwB3b0NVe0lmdpR3YB52bxQWZwB3c0NVe0lmdpR3YB52c"));
    }

    /**
     * Returns JSON report for generated analysis
     */
    public JSONObject getReportJson() {
        // Frame info goes into the logger before the report object is created.
        reportFrame();
        JSONObject report = eventLogger.create();
        // Runs after the report is created; thanks to the tasksStarted flag, the collectors are
        // stopped and their values logged only on the first call.
        dispatchPendingTasks();
        try {
            // Copies one nested object from baseInfo into the matching section of the report; any
            // failure, including a null baseInfo, is caught as a Throwable and the report is still
            // returned.
            report.getJSONObject(decode("==wbm5Waxxwcm5Wc")).putOpt(decode("==wazlmcxxwczlmc"), baseInfo.getJSONObject(decode("==wbm5Waxxwcm5Wc")).getJSONObject(decode("slWY0VGZslWY0VGZ")));
        } catch (Throwable e) {
            handleError(e);
        }
        return report;
    }

    /**
     * Counts a resume and notifies the config
     */
    public void onResumed() {
        resumeCount++;
        // The config is notified after each counter change, both here and in onJankEvent.
        SdkConfig.notifyChange();
    }

    /**
     * Counts a jank event and notifies the config
     */
    public void onJankEvent() {
        jankCount.incrementAndGet();
        SdkConfig.notifyChange();
    }

    /**
     * Tracks the user action event
     */
    public void onUserAction() {
        EventTracker.getInstance().track(decode("==AZlRnchR3cfRXaul2XlZXa0FmbxxAZlRnchR3cfRXcul2XlZXc0Fmc"));
    }

    /**
     * Track detection stage
     */
    public void trackStage(String message, FlowType stage) {
        // Queues a TaskWrapper with code 12 holding the message and stage, without the session
        // handle.
        EventTracker.getInstance().track(new TaskWrapper(12, message, stage));
    }

    /**
     * Track check result - device hardware check summary
     */
    public void trackCheckResult(boolean state, int displayOrientation, int duration) {
        // The lambda captures the three arguments and passes them to buildCheckReport as duration,
        // state and orientation, with the session handle given to the tracker.
        EventTracker.getInstance().track(() -> buildCheckReport(duration, state, displayOrientation), telemetrySession);
    }

    /**
     * Track error with frameData info
     */
    public void trackError(FrameState frameData, FrameState targetData) {
        // Queues a TaskWrapper with code 10 that takes targetData before frameData, together with
        // the session handle.
        EventTracker.getInstance().track(new TaskWrapper(10, targetData, frameData), telemetrySession);
    }

    /**
     * Send pending data report
     */
    public void reportPending() {
        JSONObject info = null;
        // info stays null when RPT_FRAME is disabled, and the code 9 task receives that null.
        if (SdkConfig.isFeatureEnabled(MessageType.RPT_FRAME.name())) {
            info = infoCollector.collectInfo();
        }
        // The frame task is queued first, then the full report, so the tracker gets them in that
        // order.
        trackTask(new TaskWrapper(9, this, info));
        synchronized (syncLock) {
            // Only the queueing runs under the lock; buildFullReport runs later, when the tracker
            // executes the lambda.
            trackTask(() -> buildFullReport());
        }
    }

    // --- Private helpers ---

    private void registerCallbacks() {
        // A failed cast or registration goes to handleError and leaves the reporter without
        // lifecycle tracking.
        try {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void unregisterCallbacks() {
        try {
            ((Application) context).unregisterActivityLifecycleCallbacks(this);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Stops sensor listeners and records the task values
     */
    private void dispatchPendingTasks() {
        // A plain boolean set on the first call, so the body runs at most once per reporter, even
        // across getReportJson calls.
        if (tasksStarted) {
            return;
        }
        tasksStarted = true;
        try {
            // Reads the field once, so the null check and the loop use the same list.
            List<SensorDataCollector> tasks = taskList;
            if (tasks != null) {
                for (SensorDataCollector task : tasks) {
                    // Motion listeners are stopped before their values are read, so no reading
                    // arrives after the values are logged.
                    if (task instanceof MotionSensorListener) {
                        ((MotionSensorListener) task).stopDetection();
                    }
                    // The key is the fixed prefix plus sensorName, matching the description entry
                    // logged for the same collector in initTasks.
                    eventLogger.addEventInfo(SdkConfig.decode("=81clVHbhZ3Xy92cuV2cx81clVHchZ3Xy92cuV2c") + task.sensorName, task.getValues());
                }
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void initInfoProvider() {
        try {
            // Built with two string arguments and a ParamProvider made with false; if anything
            // here throws, baseInfo stays null.
            ai.advance.event.BaseInfoBuilder builder = new ai.advance.event.BaseInfoBuilder(context, decode("PZkTJ91STlkUfN1UF5URWlETPZkTJ91STlkUfN1UF5URWlET"),
                    decode("w4SMw4SM"));
            builder.paramProvider = new ParamProvider(context, false);
            baseInfo = builder.create();
        } catch (Exception e) {
            handleError(e);
        }
    }

    // Entry points used by the tracked task classes

    public static TrackEvent frameReport(EventReporter reporter, JSONObject info) {
        return reporter.buildFrameReport(info);
    }

    public static TrackEvent timingReport(DetectionResult dataBundle, Float total) {
        return buildTimingReport(dataBundle, total);
    }

    public static TrackEvent stageReport(String message, FlowType stage) {
        return buildStageReport(message, stage);
    }

    public static TrackEvent activityReport(Activity activity, String eventType) {
        // Note the order change: the builder takes the event type first and the activity second.
        return buildActivityReport(eventType, activity);
    }

    public static TrackEvent baseReport(EventReporter reporter) {
        return reporter.buildBaseReport();
    }

    public static void runSubmitTask(EventReporter reporter) {
        reporter.submitTask();
    }

    public static TrackEvent errorReport(FrameState frameData, FrameState targetData) {
        return buildErrorReport(frameData, targetData);
    }

    public static void runUnregisterCallbacks(EventReporter reporter) {
        reporter.unregisterCallbacks();
    }

    /**
     * The same builder is also queued directly, as a lambda, by reportPending.
     */
    public static TrackEvent fullReport(EventReporter reporter) {
        return reporter.buildFullReport();
    }

    public static TrackEvent emptyReport() {
        return buildEmptyReport();
    }

    public static TrackEvent timingSimpleReport(DetectionResult dataBundle) {
        return buildTimingSimpleReport(dataBundle);
    }

    /**
     * Can return null, because buildJsonReport returns null when the string fails to parse.
     */
    public static TrackEvent jsonReport(EventReporter reporter, String json) {
        return reporter.buildJsonReport(json);
    }

    public static TrackEvent baseEvent() {
        return buildBaseEvent();
    }

    /**
     * Queue initialization tasks
     */
    private void queueInitTasks() {
        // Queued at the start of stop: an ErrorEvent with code 6 first, then a TaskWrapper with
        // code 11 carrying the settings JSON.
        trackTask(new ErrorEvent(6));
        trackTask(new TaskWrapper(11, this, SdkConfig.getSettingsJson()));
    }

    /**
     * Build full event report with collected frames
     */
    private TrackEvent buildFullReport() {
        String event = String.valueOf(SdkConfig.decode("==wcslWY0VGZfV2YuFWby9mZyVGcxxwcslWY0VGZfV2YuFWcy9mZyVGc"));
        HashMap params = new HashMap<>();
        // The live eventQueue array is stored here, not a copy.
        params.put(SdkConfig.decode("==Adz92YxxAdz92Y"), eventQueue);
        // Counters are read with get() at build time, so they give the values at the moment the
        // tracker runs this builder.
        params.put(SdkConfig.decode("=MXZtlGdfRXahd3XkFWZyhGdfxWZk9WbxMXZtlGdfRXchd3XkFWZyhGdfxWZk9Wc"), errorCount.get());
        params.put(decode("==wcl1Wa09FdpF2dfRWYlJHa091czV2YvJHclJHcxxwcl1Wc09FdpF2dfRWYlJHc091czV2YvJHclJHc"), frameCount.get());
        params.put(decode("=Qnb192YfVWbhJnZfRWZ0NWZ0VGZxQnc192YfVWchJnZfRWZ0NWZ0VGZ"), imageCount.get());
        params.put(decode("==AduV3bj9VZtFmcm91czV2YvJHclJHcxxAduV3cj9VZtFmcm91czV2YvJHclJHc"), pageCount.get());
        String startCountKey = SdkConfig.decode("05WdvN2Xl1WYyZ2XrNWYixGbhN2XhJXZtF2Y05WdvN2Xl1WYyZ2XrNWYixGchN2XhJXZtF2Y");
        // resumeCountKey depends on startCount, so the final key below depends on both counters.
        String resumeCountKey = ParamUtils.buildParam(startCount, startCountKey, "=Qnb192YfVWbhJnZfFmcl1WYj9FZyF2YzlGZxQnc192YfVWchJnZfFmcl1WYj9FZyF2YzlGZ", params);
        // The key is built from resumeCount and resumeCountKey. The value is the AtomicInteger
        // object, not its current int.
        params.put(ParamUtils.buildParam(resumeCount, resumeCountKey, "05WdvN2Xl1WYyZ2XzNXZj9mcwVmcw9FZyF2YzlGZ05WdvN2Xl1WYyZ2XzNXZj9mcwVmcw9FZyF2YzlGZ", params), jankCount);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = event;
        trackEvent.params = params;
        // Only the full report and the frame report set flush to true; every other builder here
        // sets false.
        trackEvent.flush = true;
        return trackEvent;
    }

    /**
     * Build basic report from collected info
     */
    private TrackEvent buildBaseReport() {
        // The event name and the parameter key both come from the same encoded string.
        String event = String.valueOf(SdkConfig.decode("vZmbp91azlmcvZmcp91czlmc"));
        HashMap params = new HashMap<>();
        // baseInfo is stored as is, and may be null if initInfoProvider failed.
        params.put(SdkConfig.decode("vZmbp91azlmcvZmcp91czlmc"), baseInfo);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = event;
        trackEvent.params = params;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Build empty report
     */
    private static TrackEvent buildEmptyReport() {
        // Only the name is set, and the parameter map stays empty.
        String event = String.valueOf(SdkConfig.decode("kVmcld2ZpJHdfJ3bz5WZz9lbvlGdhJXZsV2YjF2X0NXYm9VZ29WbkVmcld2ZpJHdfJ3cz5WZz9lcvlGdhJXZsV2YjF2X0NXYm9VZ29Wc"));
        HashMap params = new HashMap<>();
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = event;
        trackEvent.params = params;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Build base event
     */
    private static TrackEvent buildBaseEvent() {
        String event = String.valueOf(SdkConfig.decode("=M3ZpZmbvN2XwBXYxM3ZpZmcvN2XwBXY"));
        HashMap params = new HashMap<>();
        // Every value in this event is read from the runtime snapshot.
        RuntimeSnapshot info = SnapshotProvider.getSnapshot();
        JSONObject json = new JSONObject();
        try {
            // A cameraType of 0 leaves the facing key out; 1 gives FRONT, 2 gives BACK, and any
            // other value throws. The catch then skips every later put, so for example a value of
            // 3 leaves the JSON empty.
            if (info.cameraType != 0) {
                String facingKey = decode("==QZwlHVhJXZtF2YxxQZwlHVhJXZtF2Y");
                String facing;
                if (info.cameraType == 1) {
                    facing = "FRONT";
                } else if (info.cameraType == 2) {
                    facing = "BACK";
                } else {
                    throw new NullPointerException();
                }
                json.put(facingKey, facing);
            }
            // Under org.json, putting a null value removes the key, so this entry never appears in
            // the result.
            json.put(SdkConfig.decode("==AZJlnclVXcxxAZJlnclVXc"), (String) null);
            json.put(SdkConfig.decode("=QWSlJXd0Fmbnl2cxQWSlJXd0Fmcnl2c"), info.livenessType);
            json.put(SdkConfig.decode("u9WazVHbjN2T0NWZ0VGZu9WczVHcjN2T0NWZ0VGZ"), info.resultPictureSize);
            json.put(SdkConfig.decode("klkclNXdklkclNXd"), info.userId);
            // options only decides whether the key is present; the value comes from
            // EncoderUtil.encode(), not from options.
            if (info.options != null) {
                json.put(SdkConfig.decode("==wZpZmbvNUZnFWbJRXakVXYxxwZpZmcvNUZnFWcJRXckVXY"), EncoderUtil.encode());
            }
            json.put(SdkConfig.decode("=UmepNVZyVHdjlGU0xWdzVmcxUmepNVZyVHdjlGU0xWdzVmc"), info.signatureId);
            json.put(SdkConfig.decode("==Ad19WZtlGVu9Wa0NWYxxAd19WZtlGVu9Wc0NWY"), info.actionTimeout);
            json.put(SdkConfig.decode("0V3bl1WaUJXYl5EduFGdzlGZ0V3cl1WcUJXYl5EduFGdzlGZ"), info.distantNearTimeout);
            json.put(SdkConfig.decode("==Ad19WZtlGV05WZsl2cxxAd19WZtlGV05WZsl2c"), info.silentTimeout);
            json.put(SdkConfig.decode("zRmbvNWZT9WZklmVkJ3bjVmU4FWbzRmcvNWZT9WZklmVkJ3cjVmU4FWc"), info.maxRecordVideoSeconds);
            json.put(SdkConfig.decode("lBXeUN3cl5WZ2lGblBXeUN3cl5WZ2lGc"), info.detectOcclusion);
            json.put(SdkConfig.decode("zRmbvNWZTxGbp1UZyFGclJHczRmcvNWZTxGcp1UZyFGclJHc"), info.prepareMillSeconds);
        } catch (Exception ignored) {
        }
        try {
            HashMap data = new HashMap();
            // Each value is fetched in its own try, so a failing key is stored with a null value
            // rather than stopping the copy.
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = null;
                try {
                    value = json.get(key);
                } catch (Exception ignored) {
                }
                data.put(key, value);
            }
            params.putAll(data);
        } catch (Exception ignored) {
        }
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = event;
        trackEvent.params = params;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Adds the collected frame info to the event log
     */
    private void reportFrame() {
        try {
            // The collected frame info reaches the logger only when RPT_FRAME is enabled; a
            // failure goes to handleError.
            if (SdkConfig.isFeatureEnabled(MessageType.RPT_FRAME.name())) {
                eventLogger.addEventInfo(decode("==AdsV3clJ3X0BncxxAdsV3clJ3X0Bnc"), infoCollector.collectInfo());
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Build report from collected frame info
     */
    private TrackEvent buildFrameReport(final JSONObject info) {
        String param;
        String eventId = String.valueOf(SdkConfig.decode("zNWayRXZt9VZtlGduVnczNWcyRXZt9VZtlGduVnc"));
        ReportBuilder result = new ReportBuilder();
        result.eventName = eventId;
        result.params = new HashMap<>();
        // Frame type metrics
        ConcurrentHashMap<String, FpsCounter> trackerData = metricCollector.getCountersByName();
        for (String key : trackerData.keySet()) {
            FpsCounter tracker = trackerData.get(key);
            if (tracker != null) {
                String suffix = SdkConfig.decode("0N3bj91Z2F2XldWY0N3X0N3cj91Z2F2XldWY0N3X");
                String name = key.toLowerCase(Locale.ENGLISH) + suffix;
                // ReportBuilder.put takes the value first and the key second.
                result.put(Math.round(tracker.getFps()), name);
            }
        }
        param = SdkConfig.decode("==AbhZnclRnbp91Z2F2XrNWYixGbhN2XhJXZtF2YxxAchZnclRncp91Z2F2XrNWYixGchN2XhJXZtF2Y");
        // The overall stats and the frame stats each add one rounded fps value.
        result.put(Math.round(metricCollector.getOverallStats().getFps()), SdkConfig.decode("=Q3cvN2XnZXYfN3clJHct92YxQ3cvN2XnZXYfN3clJHct92Y"));
        result.put(Math.round(metricCollector.getFrameStats().getFps()), param);
        // The cast to float comes before the division. For example, startCount 10 and imageCount 7
        // give 3 / 10 = 0.3.
        result.put(((float) (startCount - imageCount.get())) / startCount, decode("lRXYy9Fdz9GbfVWbhJnZlRXYy9Fdz9GcfVWchJnZ"));
        try {
            String cpuKey = SdkConfig.decode("yVmYtVnbfVmcvN2X1B3YyVmYtVncfVmcvN2X1B3Y");
            int cpuCount = 0;
            try {
                // This counts entries under /sys/devices/system/cpu/ accepted by CpuFilter. It
                // stays 0 if listing fails.
                cpuCount = new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
            } catch (Exception ignored) {
            }
            result.put(cpuCount, cpuKey);
            String memoryKey = SdkConfig.decode("=UmepN3XsFGdvR3X5J3btVWbxUmepN3XsFGdvR3X5J3ctVWc");
            // Stays -1 if the memory query throws; otherwise totalMem in bytes is divided by 1024,
            // so 4,294,967,296 bytes gives 4,194,304.
            long totalMemory = -1L;
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                totalMemory = memoryInfo.totalMem / 1024L;
            } catch (Exception ignored) {
            }
            result.put(totalMemory, memoryKey);
            // Adds the platform SDK level, the brand and hardware joined by a decoded separator,
            // and the primary CPU ABI.
            result.put(Build.VERSION.SDK_INT, SdkConfig.decode("==gbvl2cyVmdfN3bxxgcvl2cyVmdfN3c"));
            result.put(Build.BRAND + SdkConfig.decode("==QLxxQL") + Build.HARDWARE, SdkConfig.decode("=UHcDRmbBRmbhJnYxUHcDRmcBRmchJnY"));
            result.put(Build.CPU_ABI, SdkConfig.decode("pJWYpJWY"));
            // With RPT_FRAME enabled, one key is removed from info and the rest are copied into
            // params; putAll overwrites any metric key of the same name.
            if (SdkConfig.isFeatureEnabled(MessageType.RPT_FRAME.name())) {
                if (info != null) {
                    info.remove(SdkConfig.decode("5FmcyF2X0Bnc5FmcyF2X0Bnc"));
                }
                HashMap data = (HashMap) result.params;
                HashMap timing = new HashMap();
                Iterator<String> it = info.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = null;
                    try {
                        value = info.get(key);
                    } catch (Exception ignored) {
                    }
                    timing.put(key, value);
                }
                data.putAll(timing);
            }
        } catch (Exception ignored) {
        }
        // success is set to true here, and it becomes the flush flag below.
        result.success = true;
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = (String) result.eventName;
        trackEvent.params = (HashMap) result.params;
        trackEvent.flush = result.success;
        return trackEvent;
    }

    /**
     * Build check report
     */
    private static TrackEvent buildCheckReport(int duration, boolean result, int displayOrientation) {
        // The cost is stored under a plain key as the duration in milliseconds that was passed in.
        String event = String.valueOf(ReportEvent.device_support_check_finished);
        HashMap params = new HashMap<>();
        params.put("cost_in_milli_seconds", duration);
        String codeKey;
        // A true result always gives SUCCESS, whatever the orientation. After that, orientation -1 is
        // checked before CPU support, and the last branch is the fallback.
        if (result) {
            codeKey = "SUCCESS";
        } else if (displayOrientation == -1) {
            String encoded = "S9kUSV0XFx0ROF0XBJVRNF0QS9kUSV0XFx0ROF0XBJVRNF0Q";
            codeKey = SdkConfig.decode(encoded);
        } else if (!SdkConfig.isCpuSupported()) {
            String encoded = "oUETCF0UJR0XJ5kSoUETCF0UJR0XJ5kS";
            // The CPU branch puts the device's primary ABI between two decoded pieces.
            codeKey = SdkConfig.decode(encoded) + Build.CPU_ABI + SdkConfig.decode("==QKxxQK");
        } else {
            String encoded = "=I1TSJVRf9kROl0XBJVRNF0QxI1TSJVRf9kROl0XBJVRNF0Q";
            codeKey = SdkConfig.decode(encoded);
        }
        params.put("code", codeKey);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = event;
        trackEvent.params = params;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * The stage is stored as the enum object itself, while the timing builders store stage.name().
     */
    private static TrackEvent buildStageReport(String message, FlowType stage) {
        String event = String.valueOf(SdkConfig.decode("==AZldmbhh2YfdWam52bj9VZzBXasxWZxxAZldmchh2YfdWcm52cj9VZzBXcsxWZ"));
        HashMap params = new HashMap<>();
        params.put("message", message);
        params.put("stage", stage);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = event;
        trackEvent.params = params;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Build activity event report
     */
    private static TrackEvent buildActivityReport(String eventType, Activity activity) {
        // The activity's fully qualified class name is stored along with the label.
        String event = String.valueOf(SdkConfig.decode("==QZsNWej9VZmlGbflHdpZXa0NWYxxQZsNWej9VZmlGcflHdpZXc0NWY"));
        HashMap params = new HashMap<>();
        params.put("label", eventType);
        params.put(SdkConfig.decode("==QZtFmbflHdpZXa0NWYxxQZtFmcflHdpZXc0NWY"), activity.getClass().getName());
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = event;
        trackEvent.params = params;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Build timing report with time measurement
     */
    private static TrackEvent buildTimingReport(DetectionResult dataBundle, Float total) {
        // Stores the label, the total passed in, the nested result's confidence and the name of
        // the stage before detection.
        String event = String.valueOf(SdkConfig.decode("==AZldmbhh2YfV2Zh1WafRnblZXZfxWZk9WbxxAZldmchh2YfV2Zh1WcfRnclZXZfxWZk9Wc"));
        HashMap params = new HashMap<>();
        params.put("label", dataBundle.errorLabel);
        params.put(SdkConfig.decode("lJ3bjN3Xkx2blJ3cjN3Xkx2c"), total);
        params.put(SdkConfig.decode("lJ3bjN3X3VmblJ3cjN3X3Vmc"), dataBundle.nestedResult.confidence);
        params.put("stage", dataBundle.stageBefore.name());
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = event;
        trackEvent.params = params;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Build simple timing report
     */
    private static TrackEvent buildTimingSimpleReport(DetectionResult dataBundle) {
        String event = String.valueOf(SdkConfig.decode("==AZldmbhh2YfV2Zh1WafRnblZXZfxWZk9WbxxAZldmchh2YfV2Zh1WcfRnclZXZfxWZk9Wc"));
        HashMap params = new HashMap<>();
        params.put("label", dataBundle.errorLabel);
        String countKey = SdkConfig.decode("lJ3bjN3Xkx2blJ3cjN3Xkx2c");
        // The key comes from ParamUtils.buildParam with -1; the value is null when the result has
        // no nested result.
        params.put(ParamUtils.buildParam(-1, countKey, "lJ3bjN3X3VmblJ3cjN3X3Vmc", params), dataBundle.nestedResult != null ? dataBundle.nestedResult.confidence : null);
        params.put("stage", dataBundle.stageBefore.name());
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = event;
        trackEvent.params = params;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Build error report
     */
    private static TrackEvent buildErrorReport(FrameState frameData, FrameState targetData) {
        // frameData is stored under "code", and targetData under a decoded key.
        String name = String.valueOf(SdkConfig.decode("kV2ZuFGaj9VZk92Yft2YhJGbsF2YflWdkV2ZuFGcj9VZk92Yft2YhJGcsF2YflWd"));
        HashMap data = new HashMap<>();
        data.put("code", frameData);
        data.put(SdkConfig.decode("=UGZvNEdzFGbxUGZvNEdzFGc"), targetData);
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.name = name;
        trackEvent.params = data;
        trackEvent.flush = false;
        return trackEvent;
    }

    /**
     * Store bytes to storage
     */
    private void saveBytes(byte[] buffer, String name) {
        // Returns without saving when the encoded image or the label is null.
        if (buffer == null || name == null) {
            return;
        }
        SdkConfig.saveBytesToFile(buffer, name);
    }

    /**
     * Build report from JSON string
     */
    private TrackEvent buildJsonReport(String json) {
        try {
            String event = String.valueOf(SdkConfig.decode("=M3ZpZmbvN2XlZXa0FmbxM3ZpZmcvN2XlZXc0Fmc"));
            HashMap params = new HashMap<>();
            // A parse failure jumps to the outer catch, which calls handleError and returns null.
            JSONObject jsonObject = new JSONObject(json);
            try {
                HashMap data = new HashMap();
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = null;
                    try {
                        value = jsonObject.get(key);
                    } catch (Exception ignored) {
                    }
                    data.put(key, value);
                }
                params.putAll(data);
            } catch (Exception ignored) {
            }
            TrackEvent trackEvent = new TrackEvent();
            trackEvent.name = event;
            trackEvent.params = params;
            trackEvent.flush = false;
            return trackEvent;
        } catch (Exception e) {
            handleError(e);
            return null;
        }
    }

    /**
     * Track timing event
     */
    private void trackTimingEvent(CapturedPicture data, final DetectionResult dataBundle) {
        // Acts only on results that have raw JSON, have collected data and carry a non-empty
        // label; all other results are skipped.
        if (dataBundle.rawJson != null && dataBundle.hasCollectedData && !TextUtils.isEmpty(dataBundle.errorLabel)) {
            // Per label, lastValues keeps the highest value reported so far. A new value is
            // reported, and its image saved, only if it is strictly greater. Example: stored 0.4,
            // new 0.6 reports and stores 0.6; new 0.5 returns without reporting or storing. A
            // result without a face has no value; its label is stored as -1 and the report omits it.
            if (lastValues.containsKey(dataBundle.errorLabel)) {
                Float lastValue = lastValues.get(dataBundle.errorLabel);
                // If the new result has no nested result, the method returns without reporting or
                // updating the stored value.
                if (lastValue != null && dataBundle.nestedResult != null && lastValue < dataBundle.nestedResult.confidence) {
                    // A repeat label is queued as a code 7 TaskWrapper together with the previous
                    // stored value.
                    EventTracker.getInstance().track(new TaskWrapper(7, dataBundle, lastValue));
                    saveBytes(data.encodeByType(ImageType.LOG_PICTURE), dataBundle.errorLabel);
                } else {
                    return;
                }
            } else {
                // The first result for a label is queued as a SingleTaskWrapper with 1, and its
                // image is saved without any comparison.
                EventTracker.getInstance().track(new SingleTaskWrapper(dataBundle, 1));
                saveBytes(data.encodeByType(ImageType.LOG_PICTURE), dataBundle.errorLabel);
            }
            lastValues.put(dataBundle.errorLabel, dataBundle.nestedResult != null ? dataBundle.nestedResult.confidence : -1.0F);
        }
    }

    /**
     * Track activity callback
     */
    private void trackActivityCallback(Activity activity, final String eventType) {
        // Matching is by class name, not instance, so a recreated instance of the same activity
        // class is still tracked and other activities are ignored.
        if (TextUtils.equals(activity.getClass().getName(), currentActivity.getClass().getName())) {
            EventTracker.getInstance().track(new TaskWrapper(8, eventType, activity));
        }
    }

    /**
     * Uses the single-argument track, without the session handle that trackCheckResult and
     * trackError pass.
     */
    private void trackTask(EventProvider task) {
        EventTracker.getInstance().track(task);
    }
}
