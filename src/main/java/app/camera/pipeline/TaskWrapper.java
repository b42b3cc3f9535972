package app.camera.pipeline;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;
import android.view.View;

import async.AsyncUtils;

import awaiting.TaskAwaiter;

import camera.CaptureConfig;
import camera.Event;
import camera.EventReceiver;
import camera.ProcessorSurface;
import camera.SnapshotRequest;
import camera.SurfaceHandle;
import camera.SurfaceSink;

import capture.CaptureEvent;

import codec.CodecInfo;
import codec.CodecUtil;
import codec.DeferredAction;
import codec.ScoreProvider;

import collections.SimpleMap;

import com.google.android.gms.internal.measurement.bf_2;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.messaging.FirebaseMessagingService;

import components.Component;
import components.ComponentFactory;
import components.StageEvent;

import concurrent.Completer;
import concurrent.ResolvableFuture;
import concurrent.SafeFuture;

import coroutines.ResumeHandle;

import dispatch.EventDispatcher;

import effects.ProcessorRef;

import eventstore.DatabaseFunction;
import eventstore.EventStore;
import eventstore.Metadata;
import eventstore.PersistedEvent;
import eventstore.StoreConfig;

import futures.AsyncTransform;
import futures.CompleterCallback;
import futures.FutureHelpers;
import futures.ImmediateFuture;

import glutil.Checks;
import glutil.OutputFormat;

import guard.CriticalSection;

import insets.InsetsListener;
import insets.WindowInsetsState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import loading.LoadData;

import logging.Logger;

import media.Format;

import metrics.DropReason;

import observers.Observer;

import preview.PreviewController;
import preview.PreviewListener;
import preview.PreviewSurfaceHolder;

import priority.Priority;

import processing.ProcessingConfig;

import requests.PendingRequests;

import scheduling.ScheduledCallback;
import scheduling.Uploader;

import sdk.SdkConfig;
import app.views.PreviewSizeCameraView;

import util.ParamUtils;
import session.ProcessInfo;
import session.SessionController;
import session.SessionOpener;
import session.SyncCaptureSession;

import signals.Signal;
import signals.SignalSink;

import source.SourceEventListener;

import state.StateFlag;

import streams.StreamSource;

import surface.LoaderTask;
import surface.SurfaceRequest;
import surface.SurfaceResult;

import tasks.Continuation;
import tasks.OnCompleteListener;
import tasks.Task;

import tracking.TrackEvent;
import tracking.EventProvider;

import transport.TransportContext;

import versions.VersionEntry;
import versions.VersionExtractor;

/**
 * Holds two captured values and picks the behaviour of each callback by {@code kind}.
 */
public final class TaskWrapper implements EventReceiver, EventProvider, CriticalSection, DatabaseFunction, InsetsListener, OnCompleteListener, Continuation, ScoreProvider, ComponentFactory, LoaderTask, StreamSource, AsyncTransform, Observer {
    /**
     * Only methods that switch on kind use it. The others cast first and second directly, so the
     * stored types must match the interface method being invoked.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskWrapper(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Runs on task completion: under the requests monitor, the key is removed from the pending
     * map. The same task is returned unchanged to the continuation.
     */
    @Override
    public Object removeKey(final Task task) {
        final PendingRequests requests = (PendingRequests)this.first;
        final String key = (String)this.second;
        synchronized (requests) {
            ((SimpleMap)requests.pending).remove(key);
            return task;
        }
    }

    @Override
    public int matches(final Object codec) {
        final Context context = (Context)this.first;
        final Format format = (Format)this.second;
        final CodecInfo codecInfo = (CodecInfo)codec;
        final String mimeType = codecInfo.mimeType;
        // Scores 1 only when the codec's MIME type equals the format's sample type or its
        // alternative type, and the codec supports and is compatible with the format. Anything
        // else scores 0.
        if (!mimeType.equals(format.sampleMimeType) && !mimeType.equals(CodecUtil.getAlternativeMimeType(format))) {
            return 0;
        }
        if (codecInfo.isFormatSupported(context, format, false) && codecInfo.isCompatible(format)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void accept(final Object listener) {
        final EventDispatcher dispatcher = (EventDispatcher)this.first;
        final LoadData loadData = (LoadData)this.second;
        ((SourceEventListener)listener).onEvent(dispatcher.index, dispatcher.periodId, loadData);
    }

    @Override
    public ListenableFuture apply(final Object input) {
        switch (this.kind) {
            default: {
                final SnapshotRequest request = (SnapshotRequest)this.first;
                final ArrayList list = (ArrayList)this.second;
                final Void void1 = (Void)input;
                final ProcessInfo processInfo = (ProcessInfo)request.processInfo;
                // Quality (default 100) and rotation (default 0) are read only from the first
                // capture config, so the list must not be empty.
                final Integer qualityOption = (Integer)((CaptureConfig)list.get(0)).options.retrieveOption(CaptureConfig.OPTION_QUALITY, 100);
                Objects.requireNonNull(qualityOption);
                final int quality = qualityOption;
                final Integer rotationOption = (Integer)((CaptureConfig)list.get(0)).options.retrieveOption(CaptureConfig.OPTION_ROTATION, 0);
                Objects.requireNonNull(rotationOption);
                final int rotation = rotationOption;
                final ProcessorRef processorRef = ((ProcessingConfig)processInfo.config).processorRef;
                ListenableFuture snapshot;
                if (processorRef != null) {
                    final PreviewController controller = (PreviewController)processorRef.processor;
                    final Completer completer = new Completer();
                    completer.cancellation = new ResolvableFuture();
                    final SafeFuture future = new SafeFuture(completer);
                    completer.future = future;
                    // The tag is replaced with the snapshot name only after execute returns. If
                    // execute throws, the future fails with that exception instead.
                    completer.tag = ParamUtils.class;
                    try {
                        final PreviewListener listener = new PreviewListener(quality, rotation, completer);
                        controller.execute(new DeferredAction(11, controller, listener), new CompleterCallback(1, completer));
                        completer.tag = "DefaultSurfaceProcessor#snapshot";
                    }
                    catch (Exception ex) {
                        future.setException(ex);
                    }
                    snapshot = FutureHelpers.nonCancellable(future);
                }
                else {
                    // With no processor there is nothing to snapshot, so an already-failed future
                    // is returned.
                    snapshot = new ImmediateFuture(1, new Exception("Failed to take picture: pipeline is not ready."));
                }
                return snapshot;
            }
            case 16: {
                final SyncCaptureSession captureSession = (SyncCaptureSession)this.first;
                final ArrayList handles = (ArrayList)this.second;
                final List surfaces = (List)input;
                Logger.debug("SyncCaptureSessionBase", "[" + captureSession + "] getSurface done with results: " + surfaces);
                ImmediateFuture result;
                // An empty result fails with IllegalArgumentException. Otherwise the first null
                // result fails with the handle at the same index in the second list, so both lists
                // must stay index-aligned.
                if (surfaces.isEmpty()) {
                    result = new ImmediateFuture(1, new IllegalArgumentException("Unable to open capture session without surfaces"));
                }
                else if (surfaces.contains(null)) {
                    result = new ImmediateFuture(1, new SurfaceSink("Surface closed", (SurfaceHandle)handles.get(surfaces.indexOf(null))));
                }
                else {
                    result = FutureHelpers.immediate(surfaces);
                }
                return result;
            }
            case 15: {
                final SessionOpener opener = (SessionOpener)this.first;
                final SafeFuture safeFuture = (SafeFuture)this.second;
                final ScheduledExecutorService scheduler = opener.scheduler;
                // Wraps the future with a 3000 ms delay run on the opener's scheduler.
                return AsyncUtils.toFuture(new ScheduledCallback(safeFuture, scheduler, 3000L, 4));
            }
            case 14: {
                final SessionController sessionController = (SessionController)this.first;
                final SurfaceHandle handle = (ProcessorSurface)this.second;
                final Void void2 = (Void)input;
                // The session is started before the handle is released. The caller receives the
                // controller's own future.
                sessionController.start();
                handle.release();
                return sessionController.getFuture();
            }
        }
    }

    @Override
    public void forward(final Event event) {
        ((EventReceiver)this.second).forward((CaptureEvent)this.first);
    }

    @Override
    public InputStream openStream() throws IOException {
        final InputStream inputStream = ((ZipFile)this.first).getInputStream((ZipEntry)this.second);
        // getClass() throws NullPointerException if no stream was returned, so callers never
        // receive null.
        inputStream.getClass();
        return inputStream;
    }

    @Override
    public void accept(final SurfaceResult surfaceResult) {
        OutputFormat outputFormat;
        // YUV is chosen only when the request settings enable it and the result allows it;
        // otherwise the default format is used.
        if (((SurfaceRequest)this.second).settings.isEnabled() && surfaceResult.yuvAllowed) {
            outputFormat = OutputFormat.YUV;
        }
        else {
            outputFormat = OutputFormat.DEFAULT;
        }
        // The holder must not be closed and this must run on its GL thread before its state is
        // touched.
        Checks.checkFlag((AtomicBoolean)((PreviewSurfaceHolder)((PreviewController)this.first).holder).closed, true);
        Checks.checkThread((Thread)((PreviewSurfaceHolder)((PreviewController)this.first).holder).glThread);
        final PreviewSurfaceHolder previewSurfaceHolder = (PreviewSurfaceHolder)((PreviewController)this.first).holder;
        // Reconfigures the surface only when the output format actually changes.
        if ((OutputFormat)previewSurfaceHolder.outputFormat != outputFormat) {
            previewSurfaceHolder.outputFormat = outputFormat;
            previewSurfaceHolder.configure(previewSurfaceHolder.surface);
        }
    }

    @Override
    public Object execute2() {
        switch (this.kind) {
            default: {
                final Uploader uploader = (Uploader)this.first;
                // Records one drop per map entry, using the entry's integer value and its key.
                for (final Map.Entry entry : (Set<Map.Entry>)((HashMap)this.second).entrySet()) {
                    ((EventStore)uploader.metricsStore).recordDrop(((Integer)entry.getValue()).intValue(), DropReason.INVALID_PAYLOD, (String)entry.getKey());
                }
                return null;
            }
            case 3: {
                final Uploader uploader2 = (Uploader)this.first;
                final Iterable ids = (Iterable)this.second;
                final EventStore eventStore = (EventStore)uploader2.eventStore;
                eventStore.getClass();
                // An empty iterable skips the statement entirely, so no DELETE with an empty id
                // list is ever compiled.
                if (ids.iterator().hasNext()) {
                    eventStore.getDatabase().compileStatement("DELETE FROM events WHERE _id in ".concat(EventStore.joinIds(ids))).execute();
                }
                return null;
            }
        }
    }

    /**
     * The flag is cleared before emitting, so anything reacting to the signal already sees it
     * inactive.
     */
    public void dispatch(final Signal signal) {
        ((StateFlag)this.first).active = false;
        ((SignalSink)this.second).emit(signal);
    }

    @Override
    public WindowInsetsState onApplyWindowInsets(final View view, final WindowInsetsState insetsState) {
        final View topView = (View)this.first;
        final View contentView = (View)this.second;
        // The first view's height follows the top system inset. The second view takes the left,
        // right and bottom insets with top padding 0, because the first view already covers the
        // top.
        topView.getLayoutParams().height = insetsState.impl.getSystemInsets().top;
        // Reassigning the layout params makes the height change take effect.
        topView.setLayoutParams(topView.getLayoutParams());
        contentView.setPadding(insetsState.impl.getSystemInsets().left, 0, insetsState.impl.getSystemInsets().right, insetsState.impl.getSystemInsets().bottom);
        return insetsState;
    }

    @Override
    public TrackEvent buildEvent() {
        switch (this.kind) {
            case 1: {
                final PreviewSizeCameraView cameraView = (PreviewSizeCameraView)this.first;
                final Configuration configuration = (Configuration)this.second;
                cameraView.getClass();
                final String eventName = String.valueOf(SdkConfig.decode("==wbm5Waf52bpRXY05WZpJ3bxxwcm5Wcf52cpRXY05WZpJ3c"));
                final HashMap params = new HashMap<>();
                params.put(SdkConfig.decode("=QXahJHdy9GcfNXaxQXchJHdy9GcfNXc"), cameraView.isPortrait());
                final String countKey = SdkConfig.decode("lx2ZuF2XhJXZtF2Ylx2ZuF2XhJXZtF2Y");
                // Each buildParam call returns the key used for the next entry. The key returned
                // last is mapped to attemptCount.
                final String widthKey = ParamUtils.buildParam(cameraView.openCount, countKey, "wR2XoRHZpd3XuVWZyN2cwR2XoRHZpd3XuVWZyN2c", params);
                final String heightKey = ParamUtils.buildParam(configuration.screenWidthDp, widthKey, "==Ack9FdodWalh2XuVWZyN2cxxAck9FdodWclh2XuVWZyN2c", params);
                params.put(ParamUtils.buildParam(configuration.screenHeightDp, heightKey, "==AduV3bj9FdyFGdzVmcxxAduV3cj9FdyFGdzVmc", params), cameraView.attemptCount);
                final TrackEvent event = new TrackEvent();
                event.name = eventName;
                event.params = params;
                event.flush = false;
                return event;
            }
            default: {
                final PreviewSizeCameraView cameraView = (PreviewSizeCameraView)this.first;
                final String label = (String)this.second;
                cameraView.getClass();
                final String eventName = String.valueOf(SdkConfig.decode("=QWZn5WYoN2Xu9Wa0FGduVWay92XuVWZyN2cxQWZn5WYoN2Xu9Wc0FGduVWcy92XuVWZyN2c"));
                final HashMap params = new HashMap<>();
                params.put(SdkConfig.decode("==QbvJnZxxQcvJnZ"), "portrait");
                params.put(SdkConfig.decode("=8Gdx8Gd"), label);
                final String countKey = SdkConfig.decode("lx2ZuF2XhJXZtF2Ylx2ZuF2XhJXZtF2Y");
                params.put(ParamUtils.buildParam(cameraView.openCount, countKey, "==AduV3bj9FdyFGdzVmcxxAduV3cj9FdyFGdzVmc", params), cameraView.attemptCount);
                final TrackEvent event = new TrackEvent();
                event.name = eventName;
                event.params = params;
                event.flush = false;
                return event;
            }
        }
    }

    @Override
    public Object invokeTraced(final StageEvent stageEvent) {
        switch (this.kind) {
            default: {
                final String sectionName = (String)this.first;
                final Component component = (Component)this.second;
                try {
                    // endSection runs in finally, so the trace section is closed even when the
                    // wrapped factory throws.
                    Trace.beginSection(sectionName);
                    return component.factory.invokeTraced(stageEvent);
                }
                finally {
                    Trace.endSection();
                }
            }
            case 10: {
                final String entryName = (String)this.first;
                // The extractor receives the Context taken from the stage event.
                return new VersionEntry(entryName, ((VersionExtractor)this.second).extract((Context)stageEvent.get(Context.class)));
            }
        }
    }

    /**
     * Every TaskAwaiter case resumes the handle with the completed task; cases 21 and 24 use
     * resumeChecked. The getClass() call throws NullPointerException if the awaiter is null.
     */
    @Override
    public void handleEvent(final Task task) {
        switch (this.kind) {
            case 27: {
                ((TaskAwaiter)this.first).getClass();
                TaskAwaiter.resume(task, (ResumeHandle)this.second);
                return;
            }
            case 26: {
                ((TaskAwaiter)this.first).getClass();
                TaskAwaiter.resume(task, (ResumeHandle)this.second);
                return;
            }
            case 25: {
                ((TaskAwaiter)this.first).getClass();
                TaskAwaiter.resume(task, (ResumeHandle)this.second);
                return;
            }
            case 24: {
                ((TaskAwaiter)this.first).getClass();
                TaskAwaiter.resumeChecked(task, (ResumeHandle)this.second);
                return;
            }
            case 23: {
                ((TaskAwaiter)this.first).getClass();
                TaskAwaiter.resume(task, (ResumeHandle)this.second);
                return;
            }
            case 22: {
                ((TaskAwaiter)this.first).getClass();
                TaskAwaiter.resume(task, (ResumeHandle)this.second);
                return;
            }
            case 21: {
                ((TaskAwaiter)this.first).getClass();
                TaskAwaiter.resumeChecked(task, (ResumeHandle)this.second);
                return;
            }
            case 20: {
                ((TaskAwaiter)this.first).getClass();
                TaskAwaiter.resume(task, (ResumeHandle)this.second);
                return;
            }
            case 19: {
                ((TaskAwaiter)this.first).getClass();
                TaskAwaiter.resume(task, (ResumeHandle)this.second);
                return;
            }
            case 7: {
                ((FirebaseMessagingService)this.first).a((Intent)this.second);
                return;
            }
            default: {
                ((TaskAwaiter)this.first).getClass();
                TaskAwaiter.resume(task, (ResumeHandle)this.second);
                return;
            }
        }
    }

    @Override
    public Object applyToDatabase(final Object database) {
        final EventStore eventStore = (EventStore)this.first;
        final TransportContext transportContext = (TransportContext)this.second;
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)database;
        final StoreConfig config = eventStore.config;
        // Events at the context's own priority are loaded first. Each other priority then fills
        // what is left of batchSize, in enum order. With batchSize 200 and 150 own-priority
        // events, at most 50 more are loaded. The loop stops once nothing remains.
        final ArrayList list = eventStore.loadEvents(sqLiteDatabase, transportContext, config.batchSize);
        for (final Priority priorityValue : Priority.values()) {
            if (priorityValue != transportContext.priority) {
                final int remaining = config.batchSize - list.size();
                if (remaining <= 0) {
                    break;
                }
                list.addAll(eventStore.loadEvents(sqLiteDatabase, transportContext.withPriority(priorityValue), remaining));
            }
        }
        final HashMap metadataById = new HashMap<>();
        final StringBuilder selection = new StringBuilder("event_id IN (");
        // Builds a comma-separated id list, e.g. ids 4, 9, 12 give "event_id IN (4,9,12)". The
        // metadata of all loaded events is fetched in one query.
        for (int i = 0; i < list.size(); ++i) {
            selection.append(((PersistedEvent)list.get(i)).id);
            if (i < list.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        final String where = selection.toString();
        final String[] columns = { "event_id", "name", "value" };
        // Metadata rows are grouped into a set per event id. The cursor is closed in finally, so
        // an exception while reading rows does not leak it.
        final Cursor cursor = sqLiteDatabase.query("event_metadata", columns, where, null, (String)null, (String)null, (String)null);
        try {
            while (cursor.moveToNext()) {
                final long eventId = cursor.getLong(0);
                Set set = (Set)metadataById.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    metadataById.put(eventId, set);
                }
                set.add(new Metadata(cursor.getString(1), cursor.getString(2)));
            }
        }
        finally {
            cursor.close();
        }
        // Events without metadata keep their original object. Events with metadata are rebuilt
        // with every name/value pair added. ListIterator.set swaps them in place, so the returned
        // list keeps the load order.
        final ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            final PersistedEvent persistedEvent = (PersistedEvent)iterator.next();
            final long id = persistedEvent.id;
            if (!metadataById.containsKey(id)) {
                continue;
            }
            final bf_2 builder = persistedEvent.record.toBuilder();
            final Iterator iterator2 = ((Set)metadataById.get(id)).iterator();
            while (iterator2.hasNext()) {
                final Metadata metadata = (Metadata)iterator2.next();
                builder.a(metadata.name, metadata.value);
            }
            iterator.set(new PersistedEvent(id, persistedEvent.context, builder.b()));
        }
        return list;
    }
}
