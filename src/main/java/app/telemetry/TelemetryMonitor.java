/*
 * Collects device and session details for the native telemetry layer and uploads queued event
 * files. sessionStart validates the parameters, sends session info on the single-thread scheduler
 * and waits up to 5 seconds for it, then schedules a flush every 3 seconds, and each flush submits
 * an upload to the cached thread pool. Subclasses supply the headers, pinning key, trigger
 * threshold and whether the monitor is closed; when it is, flushEvents, uploadFile, submitUpload
 * and sessionFinish return early, and sessionStart only records the session. sessionFinish submits
 * a final upload and shuts the scheduler down, and the next sessionStart creates a new one.
 */
package app.telemetry;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import upload.EventFileUploader;

import dorsavan.CameraUtils;

import tracking.TelemetrySession;

import event.EventType;

import ai.advance.event.EventUtils;

import device.DeviceInfo;

import cpu.CpuFilter;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TelemetryMonitor {
    private Context context;
    private TelemetrySession currentSession;
    /**
     * Single thread for session info and the periodic flush; replaced in sessionStart after
     * sessionFinish has shut it down.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Reset to 0 on each started session.
     */
    AtomicInteger sessionCounter = new AtomicInteger(0);
    /**
     * Runs the uploads submitted by submitUpload.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * True while uploadPending runs; flushEvents skips unforced uploads while it is set.
     */
    final AtomicBoolean uploading = new AtomicBoolean(false);

    public abstract String getCertPinningPublicKey();

    public abstract Map<String, String> getHttpHeaders();

    public abstract int getMinFilesForUploadTrigger();

    public abstract boolean isIgnoreCertificateVerify();

    public abstract void prepareSession();

    public abstract boolean shouldCloseMonitor();

    /**
     * Gathers app and device details and passes them to the native layer if its library is loaded.
     * Every failure is swallowed, and the finally block always counts the latch down, so
     * sessionStart's wait is never stretched to its timeout by an error here.
     */
    public static void sendSessionInfo(EventMonitor eventMonitor, SessionConfig sessionParams, CountDownLatch countDownLatch) {
        int cpuCount;
        int sdkInt;
        int versionCode;
        try {
            DeviceInfo deviceInfo = new DeviceInfo(((TelemetryMonitor) eventMonitor).context, false);
            String sessionId = String.valueOf(sessionParams.requestId);
            int platform = sessionParams.platform;
            // A platform of 0 defaults to 1.
            if (platform == 0) {
                platform = 1;
            }
            String platformName = sdk.SdkCodes.platformName(platform);
            String appKey = String.valueOf(sessionParams.appId);
            String packageName = String.valueOf(((TelemetryMonitor) eventMonitor).context.getPackageName());
            String appVersion = String.valueOf(sessionParams.appVersion);
            String deviceModel = String.valueOf(sessionParams.deviceModel);
            String sdkVersion = String.valueOf(sessionParams.sdkVersion);
            try {
                // Counts entries of the CPU directory accepted by CpuFilter; an unreadable
                // directory, where listFiles gives null, lands in the catch and counts as 0.
                cpuCount = new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
            } catch (Exception ignored) {
                cpuCount = 0;
            }
            boolean rooted = sessionParams.rooted;
            double memory = deviceInfo.getMemory();
            sdkInt = Build.VERSION.SDK_INT;
            String manufacturer = String.valueOf(sessionParams.manufacturer);
            String brand = String.valueOf(sessionParams.brand);
            String model = String.valueOf(sessionParams.model);
            String hardware = String.valueOf(sessionParams.hardware);
            String emptyJsonString = CameraUtils.emptyJsonString();
            String emptyJsonString2 = CameraUtils.emptyJsonString();
            String deviceId = deviceInfo.getDeviceId();
            Context context = deviceInfo.context;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception ignored) {
                // -1 marks an unknown version code.
                versionCode = -1;
            }
            String versionCodeString = String.valueOf(versionCode);
            if (AAITelemetryJNI.loaded) AAITelemetryJNI.ooooooooo(sessionId, platformName, appKey, packageName, appVersion, deviceModel, sdkVersion, cpuCount, memory, sdkInt, rooted, manufacturer, brand, model, hardware, emptyJsonString, emptyJsonString2, deviceId, versionCodeString, EventUtils.getBase().toString(), "6.2.0", "1.4.6");
        } catch (Exception ignored) {
        } finally {
            countDownLatch.countDown();
        }
    }

    /**
     * Uploads queued mixed event files when there are enough of them: without the trigger one file
     * is enough, with it the subclass threshold applies, so a threshold of 5 with 3 files listed
     * uploads nothing. The uploading flag is cleared in finally even when the upload throws.
     */
    public static void uploadPending(TelemetryMonitor telemetryMonitor, boolean useTrigger) {
        try {
            int minFiles = 1;
            telemetryMonitor.uploading.set(true);
            EventType eventType = EventType.MIXED_EVENT;
            File[] files = EventFileUploader.listEventFiles(eventType, telemetryMonitor.context);
            if (useTrigger) {
                minFiles = telemetryMonitor.getMinFilesForUploadTrigger();
            }
            if (files != null && files.length >= minFiles) {
                Map<String, String> httpHeaders = telemetryMonitor.getHttpHeaders();
                telemetryMonitor.isIgnoreCertificateVerify();
                EventFileUploader.uploadEventFiles(eventType, httpHeaders, telemetryMonitor.getCertPinningPublicKey(), telemetryMonitor.context);
            }
        } finally {
            telemetryMonitor.uploading.set(false);
        }
    }

    /**
     * A forced flush always submits an upload without the threshold; an unforced one submits a
     * threshold upload only if none is running, and does nothing otherwise.
     */
    public void flushEvents(boolean force) {
        if (shouldCloseMonitor()) {
            return;
        }
        if (force) {
            submitUpload(false);
        } else if (this.uploading.get()) {
        } else {
            submitUpload(true);
        }
    }

    /**
     * Uploads one file after claiming it and deletes the given file only when the upload reports
     * success; a null file does nothing, and any exception is ignored, leaving the file in place.
     */
    public void uploadFile(File file) {
        if (shouldCloseMonitor()) {
            return;
        }
        EventType eventType = EventType.MIXED_EVENT;
        Map<String, String> httpHeaders = getHttpHeaders();
        isIgnoreCertificateVerify();
        String certPinningPublicKey = getCertPinningPublicKey();
        if (file != null) {
            try {
                File[] claimedFiles = EventFileUploader.claimFiles(new File[]{file});
                if (EventFileUploader.uploadFiles(claimedFiles, eventType.code, httpHeaders, certPinningPublicKey)) {
                    file.delete();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void submitUpload(boolean useTrigger) {
        if (shouldCloseMonitor()) {
            return;
        }
        this.executor.submit(new ActionRunnable(this, useTrigger, 0));
    }

    public Context getApplicationContext() {
        return this.context;
    }

    public TelemetrySession getCurrentSession() {
        return this.currentSession;
    }

    public TelemetrySession getCurrentSessionCopy() {
        return TelemetrySession.copyOf(this.currentSession);
    }

    /**
     * The final upload goes to the executor, not the scheduler, so shutting the scheduler down
     * stops the periodic flush without cancelling that upload.
     */
    public void sessionFinish() {
        if (shouldCloseMonitor()) {
            return;
        }
        submitUpload(false);
        try {
            this.scheduler.shutdown();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null unless the params exist and requestId, appId, sdkVersion, appVersion and
     * sessionKey are all non-empty.
     */
    public TelemetrySession sessionStart(SessionConfig sessionParams) {
        if (sessionParams != null && !TextUtils.isEmpty(sessionParams.requestId) && !TextUtils.isEmpty(sessionParams.appId) && !TextUtils.isEmpty(sessionParams.sdkVersion) && !TextUtils.isEmpty(sessionParams.appVersion) && !TextUtils.isEmpty(sessionParams.sessionKey)) {
            // prepareSession runs before the close check; a closed monitor still gets a session
            // recorded, but no info is sent and no flush is scheduled.
            prepareSession();
            if (shouldCloseMonitor()) {
                TelemetrySession session = new TelemetrySession(sessionParams.sessionKey);
                this.currentSession = session;
                return session;
            }
            try {
                if (this.scheduler.isShutdown()) {
                    this.scheduler = Executors.newScheduledThreadPool(1);
                }
                CountDownLatch countDownLatch = new CountDownLatch(1);
                this.scheduler.submit(new SessionInfoTask((EventMonitor) this, sessionParams, countDownLatch, 1));
                try {
                    // Waits at most 5 seconds for the session info task; on timeout the flush is
                    // scheduled anyway, and an interrupt is restored on the thread.
                    countDownLatch.await(5L, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
                // The first flush runs immediately, then each next one 3 seconds after the
                // previous run ends.
                this.scheduler.scheduleWithFixedDelay(new DispatchRunnable(0, (EventMonitor) this), 0L, 3L, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }
            // A failure while scheduling is ignored, and the session is still created and
            // returned.
            TelemetrySession newSession = new TelemetrySession(sessionParams.sessionKey);
            this.currentSession = newSession;
            this.sessionCounter.set(0);
            return newSession;
        }
        return null;
    }

    public TelemetryMonitor(Context context) {
        // A null context leaves the field null; otherwise the application context is kept rather
        // than the one passed.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }
}
