/*
 * Runs one of many unrelated deferred actions, chosen by the integer kind, against a target object
 * that run() casts to the type that kind expects, so a kind paired with the wrong target type
 * fails with ClassCastException only when it runs. Most branches are a single call or a short
 * sequence on the target, while a few carry real logic: kind 3 drains a SequentialExecutor queue
 * on one worker at a time through workOnQueue, kind 10 handles the app moving to the background,
 * kind 11 builds and starts an UploadController, and kind 28 reposts itself on a Handler to keep
 * polling a player. The typed constructors fix the kind for their target, while the general
 * constructor takes both values from the caller.
 */
package app.telemetry;

import bridge.BridgeCallback;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;

import delegate.DelegateHolder;

import executor.CancellableRunnable;
import executor.LogUtil;
import executor.SequentialExecutor;

import refs.Holder;
import refs.ReferenceHolder;

import measurement.Alarm;
import measurement.AppComponent;
import measurement.AppContext;
import measurement.ApplyTask;
import measurement.ConfigFlag;
import measurement.ConfigManager;
import measurement.ControllerCallback;
import measurement.Dispatcher;
import measurement.EventHandle;
import measurement.EventManager;
import measurement.EventStore;
import measurement.Flags;
import measurement.LifecycleTask;
import measurement.Logger;
import measurement.Preferences;
import measurement.Scheduler;
import measurement.ServiceBinder;
import measurement.ServiceCallTask;
import measurement.ServiceCollector;
import measurement.ServiceConnector;
import measurement.SessionInfo;
import measurement.SessionTask;
import measurement.Settings;
import measurement.Task;
import measurement.TaskRunner;
import measurement.TimeStamp;
import measurement.Timer;
import measurement.TriggerTask;
import measurement.UploadController;
import measurement.UploadScheduler;
import measurement.UploadTask;

import widgets.ClearableView;
import widgets.OverflowMenuPresenter;

import app.core.ValueHolder;

import ui.ErrorEvent;
import ui.Presenter;
import ui.StreamSession;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Objects;

import connection.ClientHolder;
import connection.ConnectionListener;
import connection.ConnectionTask;

import common.ApiClient;
import common.BaseClient;
import common.Checks;

import media.CodecHolder;
import media.Runner;

import playback.Poller;

import player.MediaState;

import render.Renderer;

import results.ConnectionStatus;

import rpc.RpcChannel;
import rpc.Subscriber;
import rpc.Subscription;

import scheduling.Scheduled;

import wakelock.WakeLockHolder;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own case, and any other value falls
     * to the default case, which treats the target as a Renderer.
     */
    public final int kind;
    /**
     * Cast in run() to the type the current kind expects; nothing checks the pairing before then.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Drains the executor's queue on the thread that runs this task until the queue is empty, so
     * its tasks run strictly one after another; it returns at once if another worker already holds
     * the running state.
     */
    public void workOnQueue() {
        // Set once this call has claimed the running state, so later loop iterations skip the
        // claim and only poll.
        boolean hasSetRunning = false;
        // Collects interrupts seen between tasks so the thread's interrupt status can be put back
        // when draining ends.
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                SequentialExecutor sequentialExecutor = (SequentialExecutor) this.target;
                ArrayDeque queue = sequentialExecutor.queue;
                Runnable task;
                // The state check, the claim and the poll all happen under the queue's lock, while
                // the task itself runs outside it, so a long task does not block other threads
                // that need the lock.
                synchronized (queue) {
                    // State 4 marks a running worker, state 1 an idle one.
                    if (!hasSetRunning) {
                        // Another worker is already draining, so this one leaves without touching
                        // the queue; this keeps tasks from running in parallel.
                        if (sequentialExecutor.workerRunningState == 4) {
                            return;
                        }
                        // Counts each time a worker claims the queue, not each task it runs.
                        sequentialExecutor.workerRunCount += 1L;
                        sequentialExecutor.workerRunningState = 4;
                        hasSetRunning = true;
                    }
                    task = (Runnable) sequentialExecutor.queue.poll();
                    // An empty poll ends the run and sets the idle state while the lock is still
                    // held.
                    if (task == null) {
                        sequentialExecutor.workerRunningState = 1;
                        return;
                    }
                }
                // Thread.interrupted() both reads and clears the flag, so an interrupt raised
                // during one task does not leak into the next; the OR keeps it if any task was
                // interrupted.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    task.run();
                } catch (RuntimeException e) {
                    LogUtil.error("SequentialExecutor", "Exception while executing runnable " + task, e);
                }
            }
        } finally {
            // Restores the interrupt status cleared earlier, so code above this runnable still
            // sees it.
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Forced flush: the monitor submits an upload without the minimum-file threshold.
            case 0:
                ((EventMonitor) this.target).flushEvents(true);
                return;
            case 1:
                // Hands over the latest posted value: the pending slot is read and reset to
                // NOT_SET under the data lock, and the value is set after the lock is released. If
                // two values were posted before this ran, only the later one is delivered.
                LiveData liveData = (LiveData) this.target;
                Object pending;
                synchronized (liveData.mDataLock) {
                    pending = liveData.mPendingData;
                    liveData.mPendingData = LiveData.NOT_SET;
                }
                liveData.setValue(pending);
                return;
            case 2:
                Scheduled scheduled = (Scheduled) this.target;
                CancellableRunnable cancellableRunnable = (CancellableRunnable) scheduled.runnable;
                // getAndSet(null) lets only the first caller that finds an action clear it and
                // remove the runnable from the handler; if the action was already cleared, nothing
                // happens.
                if (cancellableRunnable.action.getAndSet(null) != null) {
                    ((Handler) scheduled.handler).removeCallbacks(cancellableRunnable);
                    return;
                }
                return;
            case 3:
                // An Error escaping the drain would otherwise leave the state at 4, and every
                // later worker would then return at the state check in workOnQueue so the queue
                // would never drain again; the catch resets it to idle under the same lock and
                // rethrows.
                try {
                    workOnQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SequentialExecutor) this.target).queue) {
                        ((SequentialExecutor) this.target).workerRunningState = 1;
                    }
                    throw e;
                }
            // Cancels the future, allowing it to be interrupted if it is running.
            case 4:
                ((ListenableFuture) this.target).cancel(true);
                return;
            case 5:
                ReferenceHolder referenceHolder = (ReferenceHolder) this.target;
                // Drops both references so the holder no longer keeps those objects reachable.
                referenceHolder.second = null;
                referenceHolder.first = null;
                return;
            case 6:
                EventStore eventStore = (EventStore) this.target;
                try {
                    SQLiteDatabase openDatabase = eventStore.openDatabase();
                    // Zeroes elapsed_time on every row of raw_events, since the update has no
                    // where clause; a SQLiteException is logged through the store's logger and the
                    // task ends without rethrowing.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("elapsed_time", 0L);
                    openDatabase.update("raw_events", contentValues, null, null);
                    return;
                } catch (SQLiteException e) {
                    Logger storeLogger = ((AppComponent) eventStore.component).logger;
                    AppComponent.ensureInitialized(storeLogger);
                    storeLogger.error.log(e, "Failed to remove elapsed times from raw events table");
                    return;
                }
            // Starts the dispatch of the scheduler's service.
            case 7:
                ((UploadScheduler) this.target).service.dispatch();
                return;
            case 8:
                ServiceConnector serviceConnector = ((ServiceBinder) this.target).connector;
                Context context = ((AppComponent) serviceConnector.component).context;
                // The component name is built from the component's context and a fixed service
                // class name, and binding goes through the connector.
                serviceConnector.bindService(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            case 9:
                final ServiceConnector serviceConnector2 = ((ServiceBinder) ((Holder) this.target).connector).connector;
                TaskRunner taskRunner = ((AppComponent) serviceConnector2.component).taskRunner;
                // ensureInitialized on the runner comes before execute, the same step taken before
                // each logger and runner used in this class.
                AppComponent.ensureInitialized(taskRunner);
                taskRunner.execute(new SessionTask(serviceConnector2, 0));
                return;
            case 10:
                // Handles the app going to the background: it records the state in preferences and
                // on the lifecycle task, stops the foreground timer, logs the time, may request
                // session info from the service, and may schedule a batch upload.
                ApplyTask applyTask = (ApplyTask) this.target;
                LifecycleTask lifecycleTask = (LifecycleTask) applyTask.parent.owner;
                lifecycleTask.ensureRunning();
                AppComponent appComponent2 = (AppComponent) lifecycleTask.component;
                Logger logger = appComponent2.logger;
                Context context2 = appComponent2.context;
                AppComponent.ensureInitialized(logger);
                logger.debug.log("Application going to the background");
                Preferences preferences = appComponent2.preferences;
                AppComponent.ensureCreated(preferences);
                preferences.background.set(true);
                lifecycleTask.ensureRunning();
                lifecycleTask.inBackground = true;
                Settings settings = appComponent2.settings;
                // The timer is started with the background timestamp, and its scheduler cancelled,
                // only when settings are not disabled.
                if (!settings.isDisabled()) {
                    long timestamp = applyTask.timestamp;
                    Timer timer = lifecycleTask.timer;
                    timer.start(timestamp, false, false);
                    ((Scheduler) timer.scheduler).cancel();
                }
                long millis = applyTask.millis;
                AppComponent.ensureInitialized(logger);
                logger.info.log(millis, "Application backgrounded at: timestamp_millis");
                EventManager eventManager = appComponent2.eventManager;
                AppComponent.ensureStarted(eventManager);
                eventManager.ensureRunning();
                AppComponent appComponent3 = (AppComponent) eventManager.component;
                eventManager.ensureReady();
                ServiceConnector serviceConnector3 = appComponent3.serviceConnector();
                serviceConnector3.ensureRunning();
                serviceConnector3.ensureReady();
                // The fetch runs when the connector is not ready, or when it is ready and the
                // config version is at least 242600; a ready connector reporting 242599 skips it.
                boolean scheduleFetch = true;
                if (serviceConnector3.isReady()) {
                    ConfigManager connectorConfig = ((AppComponent) serviceConnector3.component).configManager;
                    AppComponent.ensureCreated(connectorConfig);
                    scheduleFetch = connectorConfig.version() >= 242600;
                }
                if (scheduleFetch) {
                    ServiceConnector serviceConnector4 = appComponent3.serviceConnector();
                    serviceConnector4.ensureRunning();
                    serviceConnector4.ensureReady();
                    SessionInfo sessionInfo = serviceConnector4.fetchSessionInfo(true);
                    serviceConnector4.schedule(new ServiceCallTask(serviceConnector4, sessionInfo, 1));
                }
                if (settings.isEnabled(null, Flags.SGTM_BATCH_UPLOAD)) {
                    ConfigManager configManager0 = appComponent2.configManager;
                    AppComponent.ensureCreated(configManager0);
                    // An allowed package gets a fixed 1000 ms minimum latency; any other package
                    // reads it from settings under the upload minimum latency flag, and that value
                    // is passed to the scheduler.
                    long latency = configManager0.isPackageAllowed(context2.getPackageName(), settings.packageName) ? 1000L : settings.getLatency(context2.getPackageName(), Flags.SGTM_UPLOAD_MIN_LATENCY);
                    AppComponent.ensureInitialized(logger);
                    logger.verbose.log(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    AppComponent.ensurePresent(appComponent2.uploadScheduler);
                    appComponent2.uploadScheduler.schedule(latency);
                    return;
                }
                return;
            case 11:
                // Wires up an UploadController: each part is built, initialized and stored in
                // turn, then the controller is marked initialized, the store is prepared and
                // purged of stale trigger URIs, the upload timer gets a start time, and dispatch
                // runs.
                final UploadController uploadController = (UploadController) this.target;
                uploadController.lifecycle().ensureRunning();
                uploadController.ready = new Dispatcher(uploadController);
                EventStore eventStore2 = new EventStore(uploadController);
                eventStore2.init();
                uploadController.store = eventStore2;
                AppContext appContext = uploadController.context;
                Settings settings2 = uploadController.getSettings();
                Checks.check(appContext);
                settings2.context = appContext;
                UploadTask uploadTask = new UploadTask(uploadController);
                uploadTask.init();
                uploadController.uploadTask = uploadTask;
                Alarm alarm = new Alarm(uploadController);
                alarm.init();
                uploadController.alarm = alarm;
                TriggerTask triggerTask = new TriggerTask(uploadController, 1);
                triggerTask.init();
                uploadController.triggerTask = triggerTask;
                ServiceCollector serviceCollector = new ServiceCollector(uploadController);
                serviceCollector.init();
                uploadController.collector = serviceCollector;
                uploadController.taskFactory = new UploadScheduler(uploadController);
                // A count mismatch is only logged; initialization carries on and the controller is
                // still marked initialized.
                if (uploadController.initCount != uploadController.expectedCount) {
                    uploadController.logger().error.log(uploadController.initCount, uploadController.expectedCount, "Not all upload components initialized");
                }
                // Set before the store is used below.
                uploadController.initialized.set(true);
                uploadController.logger().verbose.log("UploadController is now fully initialized");
                uploadController.lifecycle().ensureRunning();
                EventStore preparedStore = uploadController.store;
                UploadController.checkComponent(preparedStore);
                preparedStore.prepare();
                EventStore store = uploadController.store;
                UploadController.checkComponent(store);
                store.ensureRunning();
                store.ensureReady();
                if (store.hasTriggerUris()) {
                    ConfigFlag maxAge = Flags.TRIGGER_URI_MAX_AGE;
                    // A maximum age of 0 turns the purge off.
                    if (((Long) maxAge.get(null)).longValue() != 0L) {
                        SQLiteDatabase openDatabase2 = store.openDatabase();
                        AppComponent storeComponent = (AppComponent) store.component;
                        storeComponent.clock.getClass();
                        // Deletes rows whose timestamp differs from now by more than the maximum
                        // age in either direction; with a 1000 ms limit, rows 5000 ms in the past
                        // and 5000 ms in the future are both removed, while a row 500 ms old
                        // stays.
                        int delete = openDatabase2.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null))});
                        if (delete > 0) {
                            Logger storeLogger2 = storeComponent.logger;
                            AppComponent.ensureInitialized(storeLogger2);
                            storeLogger2.verbose.log(delete, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // A timer value of 0 means no start time yet, so it is set to the current time; a
                // nonzero value is kept.
                if (uploadController.uploadTask.timer.get() == 0L) {
                    TimeStamp timeStamp = uploadController.uploadTask.timer;
                    uploadController.getClock().getClass();
                    timeStamp.set(System.currentTimeMillis());
                }
                uploadController.dispatch();
                return;
            case 12:
                // Schedules an upload after the delay given by the upload delay flag.
                AppComponent appComponent5 = (AppComponent) ((DelegateHolder) this.target).delegate;
                AppComponent.ensurePresent(appComponent5.uploadScheduler);
                appComponent5.uploadScheduler.schedule((Long) Flags.UPLOAD_DELAY.get(null));
                return;
            case 13:
                AppComponent appComponent4 = (AppComponent) this.target;
                ConfigManager configManager = appComponent4.configManager;
                EventManager eventManager2 = appComponent4.eventManager;
                AppComponent.ensureCreated(configManager);
                configManager.ensureRunning();
                // Only mode 1 registers: any pending event handle is cancelled first, and the new
                // task runs on a fresh thread; any other mode logs a warning instead.
                if (configManager.mode() == 1L) {
                    AppComponent.ensureStarted(eventManager2);
                    eventManager2.ensureRunning();
                    EventHandle eventHandle = eventManager2.handle;
                    if (eventHandle != null) {
                        eventHandle.cancel();
                    }
                    AppComponent.ensureStarted(eventManager2);
                    Task task = new Task(eventManager2, 3);
                    new Thread(task).start();
                } else {
                    Logger triggerLogger = appComponent4.logger;
                    AppComponent.ensureInitialized(triggerLogger);
                    triggerLogger.warning.log("registerTrigger called but app not eligible");
                }
                return;
            case 14:
                ClearableView clearableView = (ClearableView) this.target;
                // Clears the listener before refreshing the drawable state.
                clearableView.clearedListener = null;
                clearableView.drawableStateChanged();
                return;
            case 15:
                ActionMenuView actionMenuView = ((Toolbar) this.target).mMenuView;
                // Shows the overflow menu only when the toolbar has a menu view and that view has
                // a presenter; otherwise nothing happens.
                if (actionMenuView != null) {
                    OverflowMenuPresenter presenter = actionMenuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
            case 16:
                // Fails the channel with a TIMEOUT IOException and warns only when tryFail returns
                // true.
                IOException timeout = new IOException("TIMEOUT");
                if (((RpcChannel) this.target).tryFail(timeout)) {
                    Log.w("Rpc", "No response");
                }
                return;
            case 17:
                WakeLockHolder wakeLockHolder = (WakeLockHolder) this.target;
                // Under the holder's lock, a lock still held is force-released once with an error
                // log; if it is still held after that release, its count is set to 1 and its timer
                // is reset.
                synchronized (wakeLockHolder.lock) {
                    if (wakeLockHolder.isHeld()) {
                        String str = wakeLockHolder.tag;
                        Log.e("WakeLock", String.valueOf(str).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLockHolder.release();
                        if (wakeLockHolder.isHeld()) {
                            wakeLockHolder.count = 1;
                            wakeLockHolder.resetTimer();
                        }
                    }
                }
                return;
            case 18:
                StreamSession streamSession = (StreamSession) this.target;
                // Forwards the dismiss to the session's listener together with its dialog.
                streamSession.dismissListener.onDismiss(streamSession.dialog);
                return;
            case 19:
                ErrorEvent errorEvent = (ErrorEvent) this.target;
                if (errorEvent.pending != null) {
                    errorEvent.getHost().getClass();
                }
                return;
            case 20:
                ((Presenter) this.target).runPending(true);
                return;
            case 21:
                Subscriber subscriber = (Subscriber) this.target;
                Object subscriberLock = subscriber.lock;
                // The subscription is read and triggered under the subscriber's lock; a null
                // subscription does nothing.
                synchronized (subscriberLock) {
                    Subscription subscription = (Subscription) subscriber.subscription;
                    if (subscription != null) {
                        subscription.trigger();
                    }
                }
                return;
            case 22:
                MediaCodec codec = ((CodecHolder) this.target).encoder.codec;
                // Ends the encoder's input only when a codec exists.
                if (codec != null) {
                    codec.signalEndOfInputStream();
                    return;
                }
                return;
            case 23:
                // Any Exception from execute ends the task quietly.
                try {
                    ((Runner) this.target).execute();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 24:
                ((ConnectionTask) this.target).process();
                return;
            case 25:
                ConnectionTask connectionTask = (ConnectionTask) ((ValueHolder) this.target).delegate;
                // Builds the disconnect message from the client's class name, so a client of class
                // a.b.Client is told "a.b.Client disconnecting because it was signed out."
                String clientName = connectionTask.client.getClass().getName();
                ApiClient client = connectionTask.client;
                String message = clientName.concat(" disconnecting because it was signed out.");
                ((BaseClient) client).disconnect(message);
                return;
            case 26:
                // Reports a failure with status code 4 and no further details to the holder's
                // manager.
                ConnectionStatus connectionStatus = new ConnectionStatus(4, null, null);
                ((ClientHolder) this.target).manager.onFailure(connectionStatus);
                return;
            case 27:
                throw null;
            case 28:
                // Polls the player by reposting this same runnable: the poller is reset when the
                // current item no longer matches its token, then state 2 repolls after 200 ms and
                // state 3 after 500 ms while playing or 1000 ms when not; any other state, or a
                // null player, is not reposted, which ends polling.
                Poller poller = (Poller) this.target;
                Handler handler = poller.handler;
                MediaState mediaState = poller.player;
                if (mediaState != null) {
                    if (mediaState.currentItem() != poller.token) {
                        poller.reset();
                    }
                    int state = poller.player.playbackState();
                    if (state != 2) {
                        if (state == 3) {
                            if (poller.player.isPlaying()) {
                                handler.postDelayed(this, 500L);
                                return;
                            } else {
                                handler.postDelayed(this, 1000L);
                                return;
                            }
                        }
                        return;
                    }
                    handler.postDelayed(this, 200L);
                    return;
                }
                return;
            // Any kind not matched above refreshes the renderer.
            default:
                ((Renderer) this.target).refresh();
                return;
        }
    }

    /**
     * Fixed to kind 11, which initializes the given controller when run.
     */
    public DispatchRunnable(UploadController uploadController, ControllerCallback controllerCallback) {
        this.kind = 11;
        this.target = uploadController;
    }

    /**
     * Fixed to kind 7, which dispatches the scheduler's service when run.
     */
    public DispatchRunnable(UploadScheduler uploadScheduler, boolean flag) {
        this.kind = 7;
        this.target = uploadScheduler;
    }

    /**
     * Kind 27; the listener must be non-null, while the callback becomes the target.
     */
    public DispatchRunnable(ConnectionListener connectionListener, BridgeCallback callback) {
        this.kind = 27;
        Objects.requireNonNull(connectionListener);
        this.target = callback;
    }

    /**
     * Kind 26; a null holder is rejected here with NullPointerException rather than when the task
     * runs.
     */
    public DispatchRunnable(ClientHolder clientHolder) {
        this.kind = 26;
        Objects.requireNonNull(clientHolder);
        this.target = clientHolder;
    }
}
