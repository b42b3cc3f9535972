/*
 * Packs a target object, one argument and an integer selector into one Runnable, so each callback
 * can be posted to an executor or handler as a single object. run() switches on the selector,
 * casts target and argument to the types that branch expects, and does a short job: capture
 * results, preview layout, job completion, future completion, observer registration, ad loading or
 * user id updates. Several capture branches forward to selectors 5 and 6 of this same class on the
 * callbacks' executor. Every Throwable, checked or not, leaves run() unchanged through rethrow.
 */
package app.camera.pipeline;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.StrictMode;
import android.view.ViewGroup;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.z;

import app.adapter.ResultSaver;
import app.telemetry.EventMonitor;
import app.views.PreviewSizeCameraView;
import app.views.ViewCallback;

import dorsavan.CameraRegistry;
import dorsavan.CameraUnit;
import dorsavan.FixedSource;
import dorsavan.ManagedSurface;
import dorsavan.ObserverTask;
import dorsavan.StateObserver;
import dorsavan.StateOwner;
import dorsavan.StateValue;
import dorsavan.ValueObserver;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.v0_2;

import userinfo.UserInfoStore;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicMarkableReference;

import capture.CaptureFailure;
import capture.CaptureOutput;
import capture.CapturedImage;

/**
 * Runs one of several small tasks, selected by {@code kind}, on a target with one argument.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Receiver of the work. Each branch casts it to its own type, so a target that does not match
     * the selector fails with ClassCastException, which is rethrown like any other Throwable.
     */
    public final Object target;
    /**
     * Second input of the branch, cast per selector like target. Several branches call methods on
     * it directly, so they need it to be non-null.
     */
    public final Object argument;
    /**
     * Selects the branch in run(). Values 0 to 28 have their own case; any other value, negative
     * ones included, runs the default user id branch.
     */
    public final int kind;

    /**
     * Only stores the three values; the casts and any failure happen later, when run() executes.
     */
    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Runs the branch chosen by kind once. Apart from the rethrow in the outer catch, nothing here
     * guards against running the same instance twice.
     */
    @Override
    public final void run() {
        try {
            switch (kind) {
                // Image captured as a CapturedImage. An aborted request still closes the image, so
                // its resources are released even though no callback sees it.
                case 0:
                    CaptureHandler captureHandler = (CaptureHandler) target;
                    CapturedImage imageProxy = (CapturedImage) argument;
                    CaptureRequest captureRequest = captureHandler.request;
                    threads.ThreadChecks.checkMainThread();
                    if (captureRequest.aborted) {
                        imageProxy.close();
                    } else {
                        // The capture future has to be done first; if it is not, checkState fails
                        // before markComplete runs, and the request is left incomplete.
                        checks.Conditions.checkState("onImageCaptured() must be called before onFinalResult()", captureRequest.capture.future.isDone());
                        captureRequest.markComplete();
                        CaptureCallbacks captureCallbacks = captureRequest.callbacks;
                        // The callbacks run on the executor the callbacks object supplies, not on
                        // the main thread checked above; dispatch mode 0 carries the image.
                        captureCallbacks.executor.execute(new CaptureDispatchTask(captureCallbacks, imageProxy, 0));
                    }
                    return;
                // Same flow as case 0 for a CaptureOutput, except an aborted request is simply
                // dropped, and delivery goes through selector 6 of this class.
                case 1:
                    CaptureHandler captureHandler1 = (CaptureHandler) target;
                    CaptureOutput image = (CaptureOutput) argument;
                    CaptureRequest captureRequest1 = captureHandler1.request;
                    threads.ThreadChecks.checkMainThread();
                    if (!captureRequest1.aborted) {
                        checks.Conditions.checkState("onImageCaptured() must be called before onFinalResult()", captureRequest1.capture.future.isDone());
                        captureRequest1.markComplete();
                        CaptureCallbacks captureCallbacks1 = captureRequest1.callbacks;
                        captureCallbacks1.executor.execute(new TaskRunnable(6, captureCallbacks1, image));
                    }
                    return;
                // Bitmap delivery skips both the future check and markComplete, so the request
                // stays open; it is forwarded with dispatch mode 1.
                case 2:
                    CaptureHandler captureHandler2 = (CaptureHandler) target;
                    Bitmap bitmap = (Bitmap) argument;
                    CaptureRequest captureRequest2 = captureHandler2.request;
                    threads.ThreadChecks.checkMainThread();
                    if (!captureRequest2.aborted) {
                        CaptureCallbacks captureCallbacks2 = captureRequest2.callbacks;
                        captureCallbacks2.executor.execute(new CaptureDispatchTask(captureCallbacks2, bitmap, 1));
                    }
                    return;
                // Failure path. Once the request is marked complete, the failure is forwarded
                // through selector 5 on the callbacks' executor.
                case 3:
                    CaptureHandler captureHandler3 = (CaptureHandler) target;
                    CaptureFailure result = (CaptureFailure) argument;
                    CaptureRequest captureRequest3 = captureHandler3.request;
                    threads.ThreadChecks.checkMainThread();
                    if (!captureRequest3.aborted) {
                        checks.Conditions.checkState("onImageCaptured() must be called before onFinalResult()", captureRequest3.capture.future.isDone());
                        captureRequest3.markComplete();
                        threads.ThreadChecks.checkMainThread();
                        CaptureCallbacks captureCallbacks3 = captureRequest3.callbacks;
                        captureCallbacks3.executor.execute(new TaskRunnable(5, captureCallbacks3, result));
                    }
                    return;
                // Drops a finished request from the registry's list, so it is no longer held
                // there.
                case 4:
                    CallbackRegistry queue = (CallbackRegistry) target;
                    CaptureRequest request = (CaptureRequest) argument;
                    queue.requests.remove(request);
                    return;
                // Reports the failure only when a callback is set; otherwise v0_2.t is called with
                // the fixed message.
                case 5:
                    CaptureCallbacks callbacks = (CaptureCallbacks) target;
                    CaptureFailure result1 = (CaptureFailure) argument;
                    if (callbacks.callback != null) {
                        callbacks.callback.onFailure(result1);
                    } else {
                        v0_2.t("One and only one callback is allowed.");
                    }
                    return;
                // Both the callback and the output must be non-null; requireNonNull throws
                // NullPointerException before anything is saved.
                case 6:
                    CaptureCallbacks callbacks1 = (CaptureCallbacks) target;
                    CaptureOutput image1 = (CaptureOutput) argument;
                    support.MultiCallback callback = callbacks1.callback;
                    Objects.requireNonNull(callback);
                    Objects.requireNonNull(image1);
                    // The callback's first slot must hold a File and its second a
                    // webview.ResultListener; the save uses that file's absolute path and notifies
                    // that listener.
                    ResultSaver.save(((File) callback.first).getAbsolutePath(), (webview.ResultListener) callback.second);
                    return;
                // Resizes the preview so it keeps the camera size's aspect ratio and centres the
                // overflow with a negative margin. Portrait example: size 1440x1080 (ratio 1.333)
                // in a 1080x1200 view gives newHeight 1440, topMargin -(240)/2 = -120.
                case 7:
                    PreviewSizeCameraView view = (PreviewSizeCameraView) target;
                    Camera.Size bestSize = (Camera.Size) argument;
                    ViewGroup.MarginLayoutParams surfaceLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    int widthSurfaceView = view.getViewWidth();
                    int heightSurfaceView = view.getViewHeight();
                    if (view.isPortrait()) {
                        // In portrait the size's width/height ratio scales the view width into a
                        // height, so the long side of the camera size maps to the view's height.
                        int newHeight = (int) (((float) bestSize.width / bestSize.height) * ((float) widthSurfaceView));
                        // When the computed size already matches, setLayoutParams is skipped,
                        // which avoids a needless layout pass.
                        if (newHeight == heightSurfaceView) {
                            return;
                        }
                        surfaceLayoutParams.width = widthSurfaceView;
                        surfaceLayoutParams.height = newHeight;
                        // Integer division truncates toward zero, so an odd difference of 241
                        // gives -120 and leaves the extra pixel at the bottom.
                        surfaceLayoutParams.topMargin = -(newHeight - heightSurfaceView) / 2;
                        surfaceLayoutParams.leftMargin = 0;
                    } else {
                        // Landscape example: size 1280x720 in an 1800x1080 view gives newWidth
                        // 1920 and leftMargin -(120)/2 = -60.
                        int newWidth = (int) (((float) bestSize.width / bestSize.height) * ((float) heightSurfaceView));
                        if (newWidth == widthSurfaceView) {
                            return;
                        }
                        surfaceLayoutParams.height = heightSurfaceView;
                        surfaceLayoutParams.width = newWidth;
                        surfaceLayoutParams.leftMargin = -(newWidth - widthSurfaceView) / 2;
                        surfaceLayoutParams.topMargin = 0;
                    }
                    view.setLayoutParams(surfaceLayoutParams);
                    return;
                // Tells the JobScheduler that the job is done; false means it does not ask for the
                // job to be rescheduled.
                case 8:
                    JobInfoSchedulerService schedulerService = (JobInfoSchedulerService) target;
                    JobParameters jobParameters = (JobParameters) argument;
                    schedulerService.jobFinished(jobParameters, false);
                    return;
                // Sets the thread priority first and then the StrictMode policy if there is one,
                // so the task runs under both settings on the current thread.
                case 9:
                    concurrency.ThreadSettings defaultTaskExecutor = (concurrency.ThreadSettings) target;
                    Runnable task = (Runnable) argument;
                    android.os.Process.setThreadPriority(defaultTaskExecutor.priority);
                    StrictMode.ThreadPolicy policy = defaultTaskExecutor.threadPolicy;
                    if (policy != null) {
                        StrictMode.setThreadPolicy(policy);
                    }
                    task.run();
                    return;
                // Runs the callable on this thread and completes the resolver stored in the box's
                // value: set with the result, or setException if call() throws any Exception.
                case 10:
                    Callable callable = (Callable) target;
                    holders.Box completer = (holders.Box) argument;
                    concurrency.SettableResult resolver = (concurrency.SettableResult) completer.value;
                    try {
                        Object result2 = callable.call();
                        resolver.set(result2);
                    } catch (Exception ex) {
                        resolver.setException(ex);
                    }
                    return;
                case 11:
                    EventMonitor eventMonitor = (EventMonitor) target;
                    File file = (File) argument;
                    eventMonitor.uploadFile(file);
                    return;
                // Passes the observer to the camera's state data through its i method.
                case 12:
                    CameraUnit camera = (CameraUnit) target;
                    b0_2 observer = (b0_2) argument;
                    camera.info().stateData().i(observer);
                    return;
                // Passes the state observer to the owner's state data through its e method.
                case 13:
                    StateOwner owner = (StateOwner) target;
                    StateObserver stateObserver = (StateObserver) argument;
                    owner.stateData().e(stateObserver);
                    return;
                // Runs when a camera has finished releasing. The set is only changed while
                // registry.lock is held, so removals from different threads do not race.
                case 14:
                    CameraRegistry registry = (CameraRegistry) target;
                    CameraUnit releasedCamera = (CameraUnit) argument;
                    synchronized (registry.lock) {
                        registry.releasingCameras.remove(releasedCamera);
                        // Only the last camera to leave the set completes the deinit future; with
                        // two cameras releasing, the first callback just removes itself.
                        if (registry.releasingCameras.isEmpty()) {
                            // getClass() throws NullPointerException here if the completer is
                            // null, before set is reached.
                            registry.deinitCompleter.getClass();
                            registry.deinitCompleter.set(null);
                            // Both fields are cleared once the future has completed, so a later
                            // deinit starts with neither one set.
                            registry.deinitCompleter = null;
                            registry.deinitFuture = null;
                        }
                    }
                    return;
                // On success the value goes to onValue and return skips the onError call below.
                case 15:
                    FixedSource fixedSource = (FixedSource) target;
                    ValueObserver callback1 = (ValueObserver) argument;
                    Exception error;
                    try {
                        // Lets the handlers below catch the checked exceptions.
                        if (false) {
                            throw (ExecutionException) null;
                        }
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        Object item = fixedSource.state.value;
                        callback1.onValue(item);
                        return;
                    } catch (ExecutionException e) {
                        error = e;
                    } catch (InterruptedException e) {
                        error = e;
                    }
                    callback1.onError(error);
                    return;
                // get() blocks until the surface's termination future completes. Only a normal
                // completion decrements the shared used count and logs the counts.
                case 16:
                    ManagedSurface surface = (ManagedSurface) target;
                    String errorDetail = (String) argument;
                    try {
                        surface.terminationFuture.get();
                        surface.logCounts(ManagedSurface.usedCount.decrementAndGet(), ManagedSurface.totalCount.get(), "Surface terminated");
                        return;
                    } catch (Exception e) {
                        logging.Logger.log("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + errorDetail);
                        synchronized (surface.lock) {
                            throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, surface.closed, surface.useCount), e);
                        }
                    }
                // Completes the completer with the live source's current value. A null state means
                // nothing has been posted yet, which becomes an IllegalStateException.
                case 17:
                    observables.LiveSource liveSource = (observables.LiveSource) target;
                    futures.Completer completer1 = (futures.Completer) argument;
                    StateValue currentState = (StateValue) ((a0_2) liveSource.liveData).d();
                    if (currentState == null) {
                        completer1.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                    } else {
                        completer1.set(currentState.value);
                    }
                    return;
                // The observer is the map entry's key. The state must be non-null; only its value,
                // not the wrapper, is passed on.
                case 18:
                    ValueObserver callback2 = (ValueObserver) ((Map.Entry) target).getKey();
                    StateValue state4 = (StateValue) argument;
                    Objects.requireNonNull(state4);
                    Object newValue = state4.value;
                    callback2.onValue(newValue);
                    return;
                // Unlike case 17, a source with no value yet is silently skipped and the observer
                // is not called.
                case 19:
                    observables.LiveSource liveSource1 = (observables.LiveSource) target;
                    ValueObserver callback3 = (ValueObserver) argument;
                    StateValue state3 = (StateValue) ((a0_2) liveSource1.liveData).d();
                    if (state3 == null) {
                        return;
                    }
                    callback3.onValue(state3.value);
                    return;
                case 20:
                    // Forwards a message from the channel over the message channel, but only when
                    // the channel instance is registered in the registrar's instance manager.
                    webview.ScriptChannel javaScriptChannel = (webview.ScriptChannel) target;
                    String message = (String) argument;
                    webview.ChannelApi channelApi = javaScriptChannel.api;
                    replies.ReplyHandler reply = new replies.ReplyHandler(1);
                    Objects.requireNonNull(message);
                    ApiRegistrar registrar = channelApi.registrar;
                    // Sending an unregistered instance would name an object the other side cannot
                    // resolve, so the send is skipped.
                    if (!((webview.InstanceRegistry) registrar.instanceManager).contains(javaScriptChannel)) {
                        new webview.ChannelError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                    } else {
                        support.MultiCallback method = new support.MultiCallback((messaging.MessageSender) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", registrar.codec(), null, 17);
                        // Arguments are sent in the order javaScriptChannel, message.
                        method.send(lists.ListUtil.listOf(javaScriptChannel, message), new ViewCallback(25, reply));
                    }
                    return;
                // Adds a source to the mediator, keyed by the source itself. A new observer
                // wrapper is built on each call, before the null check.
                case 21:
                    mediation.MediatorData mediator = (mediation.MediatorData) target;
                    a0_2 addedSource = (a0_2) argument;
                    mediation.MediatorTask wrappedObserver1 = new mediation.MediatorTask(0, mediator);
                    ObserverTask onChanged = new ObserverTask(1, wrappedObserver1);
                    // A null source never reaches the map; it goes to ErrorUtil.nullArgument
                    // instead.
                    if (addedSource != null) {
                        Object oldValue = null;
                        z newSource = new z(addedSource, onChanged);
                        linkedmap.LinkedMap entries = mediator.sources;
                        // An existing entry supplies the old value. A missing one leaves oldValue
                        // null and appends a new entry.
                        linkedmap.LinkedEntry existingEntry = entries.get(addedSource);
                        if (existingEntry != null) {
                            oldValue = existingEntry.value;
                        } else {
                            linkedmap.LinkedEntry newEntry = new linkedmap.LinkedEntry(addedSource, newSource);
                            // Appends at the tail of the doubly linked list: an empty list makes
                            // the entry both start and end; otherwise it is linked after the old
                            // tail and becomes the new end.
                            entries.size++;
                            linkedmap.LinkedEntry tail = entries.end;
                            if (tail == null) {
                                entries.start = newEntry;
                                entries.end = newEntry;
                            } else {
                                tail.next = newEntry;
                                newEntry.previous = tail;
                                entries.end = newEntry;
                            }
                        }
                        z existingSource = (z) oldValue;
                        // A source already present with another observer goes to v0_2.r. A new
                        // source is passed to its e method right away only while activeCount is
                        // above zero.
                        if (existingSource != null && existingSource.b != onChanged) {
                            v0_2.r("This source was already added with the different observer");
                        } else if (existingSource == null && mediator.activeCount > 0) {
                            addedSource.e(newSource);
                        }
                    } else {
                        errors.ErrorUtil.nullArgument("source cannot be null");
                    }
                    return;
                // The latch is counted down in finally, so a thread waiting on it is released even
                // when run() throws.
                case 22:
                    tasks.BackgroundTask runnable = (tasks.BackgroundTask) target;
                    CountDownLatch latch1 = (CountDownLatch) argument;
                    try {
                        runnable.run();
                        return;
                    } finally {
                        latch1.countDown();
                    }
                // Looks up the ad loader registered for the item's ad tag URI in the shared ads
                // state and releases it with true.
                case 23:
                    mediasource.SourceFactory mediaSourceFactory = (mediasource.SourceFactory) target;
                    mediasource.MediaEntry mediaItem = (mediasource.MediaEntry) argument;
                    holders.Box adsHolder = mediaSourceFactory.loaderHolder;
                    Uri adTagUri = mediaItem.adTagUri;
                    ads.AdLoader adLoader = (ads.AdLoader) ((mediasource.AdsState) adsHolder.value).registry.loaders.get(adTagUri);
                    adLoader.release(true);
                    return;
                // pendingLoad is cleared before requestAds, so the loader no longer shows a load
                // as pending while the request is made.
                case 24:
                    ads.AdLoader adLoader1 = (ads.AdLoader) target;
                    Uri adTagUri1 = (Uri) argument;
                    adLoader1.pendingLoad = false;
                    adLoader1.requestAds(adTagUri1);
                    return;
                case 25:
                    support.IntentReceiver receiver = (support.IntentReceiver) target;
                    Intent data = (Intent) argument;
                    receiver.onIntent(data);
                    return;
                // Same shape as case 10: produce() runs here, and its value or its exception
                // completes the task result.
                case 26:
                    support.ResultSource resultSource = (support.ResultSource) target;
                    completion.TaskResult taskCompletionSource = (completion.TaskResult) argument;
                    try {
                        Object result3 = resultSource.produce();
                        taskCompletionSource.setResult(result3);
                        return;
                    } catch (Exception ex) {
                        taskCompletionSource.setException(ex);
                        return;
                    }
                // The completer is resolved with null before the future is cancelled; true lets
                // cancel interrupt a running task.
                case 27:
                    futures.Completer completer4 = (futures.Completer) target;
                    futures.CompleterFuture future = (futures.CompleterFuture) argument;
                    completer4.set(null);
                    future.cancel(true);
                    return;
                case 28:
                    // Stores FALSE under the given key.
                    reporting.FlagStore flagStore = (reporting.FlagStore) target;
                    String flagKey = (String) argument;
                    flagStore.put(flagKey, Boolean.FALSE);
                    return;
                // Updates the stored user id. The sanitized value is compared with the current one
                // under the userId lock, so concurrent updates cannot both pass the check.
                default:
                    reporting.ReportingCore reportingCore = (reporting.ReportingCore) target;
                    String userId = (String) argument;
                    UserInfoStore userInfo = reportingCore.controller.userInfo;
                    userInfo.getClass();
                    // The user id is passed through the sanitizer with a limit of 1024 before it is
                    // compared.
                    String newUserId = strings.Sanitizer.sanitize(1024, userId);
                    synchronized (userInfo.userId) {
                        String currentUserId = (String) ((AtomicMarkableReference) userInfo.userId).getReference();
                        // The null-aware equality treats two nulls as equal, so clearing an
                        // already cleared id writes nothing and schedules nothing.
                        boolean unchanged = newUserId == null ? currentUserId == null : newUserId.equals(currentUserId);
                        if (unchanged) {
                            return;
                        }
                        ((AtomicMarkableReference) userInfo.userId).set(newUserId, true);
                    }
                    ((workers.WorkerSet) userInfo.workers).diskWorker.submit(new PipelineTask(13, userInfo));
                    return;
            }
        } catch (Throwable thrown) {
            // Rethrows everything from the switch unchanged, including checked exceptions, which
            // run() could not otherwise declare.
            throw rethrow(thrown);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so any Throwable
     * is thrown as is; the return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
