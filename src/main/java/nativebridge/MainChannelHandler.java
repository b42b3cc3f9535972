/*
 * Answers Flutter method channel calls for the main activity, choosing the set of methods by the
 * kind fixed at construction. Kind 0 serves requestReview by registering a completion source with
 * a review service and posting a connect task. A TaskListener then answers the channel result when
 * the task completes. Other kinds answer getSignalInfo at once with a map for the requested
 * network type and hand getAdvertisingId to a background thread. Any other method name gets
 * notImplemented.
 */
package nativebridge;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.views.TaskListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import com.google.android.gms.common.api.Status;
import com.dramelor.inti_presta.MainActivity;

import app.dispatch.DispatchTask;

import errors.ReviewErrors;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import platform.RequestCleanupListener;

import review.ReviewClient;
import review.ReviewException;
import review.ReviewTask;

import service.ServiceClient;

import support.FormatLogger;
import support.ReviewManager;

import tasks.CompletionSource;
import tasks.PendingTask;

// Kind 0 handles in-app review requests; any other kind handles signal info and advertising id requests.
public final class MainChannelHandler implements MethodCallHandler {
    /**
     * Set once; selects which branch of onMethodCall handles every call.
     */
    public final int kind;
    /**
     * Used as the context for the review client and as the source of mobile signal info.
     */
    public final MainActivity activity;

    public MainChannelHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        switch (this.kind) {
            case 0:
                {
                    Context activityContext = this.activity;
                    // getClass() only throws NullPointerException early when call is null.
                    call.getClass();
                    if (call.method.equals("requestReview")) {
                        Context applicationContext = activityContext.getApplicationContext();
                        // The application context is preferred, with the activity as a fallback
                        // when it is null.
                        Context context = applicationContext == null ? activityContext : applicationContext;
                        ReviewClient reviewClient = new ReviewClient(context);
                        ReviewManager reviewManager = new ReviewManager();
                        Looper mainLooper = Looper.getMainLooper();
                        // The review manager is bound to the main looper.
                        reviewManager.handler = new Handler(mainLooper);
                        reviewManager.client = reviewClient;
                        ReviewClient client = (ReviewClient) reviewManager.client;
                        FormatLogger logger = ReviewClient.LOGGER;
                        logger.log("requestInAppReview (%s)", client.packageName);
                        PendingTask task;
                        // Without a service connection the request fails at once instead of
                        // posting work.
                        if (client.service == null) {
                            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                                Log.e("PlayCore", FormatLogger.format(logger.tag,
                                        "Play Store app is either not installed or not the official version"));
                            }
                            Locale locale = Locale.getDefault();
                            Integer errorCode = -1;
                            HashMap messages = ReviewErrors.messages;
                            Integer key = -1;
                            // The message reads Review Error(-1): followed by the table text and a
                            // reference link when the table has key -1, and by an empty text
                            // otherwise.
                            String format = String.format(locale, "Review Error(%d): %s", errorCode,
                                    !messages.containsKey(key) ? ""
                                    : (String) messages.get(key)
                                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                                    + ReviewErrors.links.get(key) + ")");
                            // The status code -1 matches the code in the message.
                            Status status = new Status(-1, format, null, null);
                            task = android.support.v4.media.session.b.forException(new ReviewException(status));
                        } else {
                            CompletionSource source = new CompletionSource();
                            ServiceClient service = client.service;
                            ReviewTask requestTask = new ReviewTask(client, source, source, 0);
                            synchronized (service.lock) {
                                // The source and its completion listener are registered under
                                // service.lock before the connect task is posted.
                                service.pendingTasks.add(source);
                                source.task.addCompleteListener(new RequestCleanupListener(3, service, source, false));
                            }
                            synchronized (service.lock) {
                                // getAndIncrement returns the count before this call. So the first
                                // request sees 0 and logs nothing, and each later one, while the
                                // count stays above 0, logs the already-connected line.
                                if (service.activeCalls.getAndIncrement() > 0) {
                                    FormatLogger serviceLogger = service.logger;
                                    serviceLogger.getClass();
                                    if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                                        Log.d("PlayCore", FormatLogger.format(serviceLogger.tag, "Already connected to the service."));
                                    }
                                }
                            }
                            // The connect task carries the request task and runs through the
                            // service's handler rather than on the calling thread.
                            ReviewTask connectTask = new ReviewTask(service, source, requestTask, 1);
                            service.getHandler().post(connectTask);
                            task = source.task;
                        }
                        task.getClass();
                        // Both branches meet here. The channel result is answered from this
                        // listener, which gets the activity context, not from this method.
                        task.addCompleteListener(new TaskListener(result, reviewManager, activityContext, 9));
                    } else {
                        result.notImplemented();
                    }
                    return;
                }
            default:
                MainActivity mainActivity = this.activity;
                call.getClass();
                String method = call.method;
                Map signalInfo = null;
                if (method.equals("getSignalInfo")) {
                    // A null or unknown net argument gets the unknown signal map.
                    String net = call.argument("net");
                    mainActivity.getClass();
                    try {
                        if (net != null) {
                            // The hash picks a branch and equals confirms it, so a colliding
                            // string also ends in the unknown map.
                            int hashCode = net.hashCode();
                            if (hashCode != -1068855134) {
                                if (hashCode != 3387192) {
                                    if (hashCode == 3649301 && net.equals("wifi")) {
                                        // The instanceof test also covers a null system service.
                                        Object systemService = mainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                        WifiManager wifiManager = systemService instanceof WifiManager ? (WifiManager) systemService : null;
                                        if (wifiManager != null) {
                                            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                                            if (connectionInfo != null) {
                                                int rssi = connectionInfo.getRssi();
                                                // Readings at or below -127 dBm count as no reading
                                                // and fall back to the unknown map.
                                                if (rssi > -127) {
                                                    // calculateSignalLevel maps the RSSI into 5 buckets,
                                                    // 0 to 4.
                                                    int level = WifiManager.calculateSignalLevel(rssi, 5);
                                                    signalInfo = MainActivity.signalInfo(level, rssi, "wifi");
                                                }
                                            }
                                        }
                                        if (signalInfo == null) {
                                            signalInfo = MainActivity.unknownSignalInfo();
                                        }
                                    } else {
                                        signalInfo = MainActivity.unknownSignalInfo();
                                    }
                                } else if (net.equals("none")) {
                                    // No network reports level -1 with a null dBm value.
                                    signalInfo = MapsKt.mapOf(new Pair[] {
                                            new Pair("signalLevel", -1),
                                            new Pair("signalDbm", null),
                                            new Pair("signalType", "none")});
                                } else {
                                    signalInfo = MainActivity.unknownSignalInfo();
                                }
                            } else if (net.equals("mobile")) {
                                // Mobile info comes from the activity; a null result falls back to
                                // the unknown map.
                                signalInfo = mainActivity.getSignalInfo();
                                if (signalInfo == null) {
                                    signalInfo = MainActivity.unknownSignalInfo();
                                }
                            } else {
                                signalInfo = MainActivity.unknownSignalInfo();
                            }
                        } else {
                            signalInfo = MainActivity.unknownSignalInfo();
                        }
                    } catch (Throwable unused) {
                        // Any Throwable during the lookup also yields the unknown map, so a map is
                        // always sent.
                        signalInfo = MainActivity.unknownSignalInfo();
                    }
                    // The signal call is answered synchronously, unlike getAdvertisingId.
                    result.success(signalInfo);
                    return;
                }
                if (method.equals("getAdvertisingId")) {
                    mainActivity.getClass();
                    // The lookup runs on a new thread, and result is handed over for that
                    // thread to answer.
                    new Thread(new DispatchTask(23, mainActivity, result)).start();
                } else {
                    // Unknown names get notImplemented, so the caller sees a missing-method error.
                    result.notImplemented();
                }
                return;
        }
    }
}
