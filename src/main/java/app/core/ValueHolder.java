/*
 * Wraps one delegate object whose type depends on the constructor and kind used, and exposes
 * adapter methods for many unrelated callback and builder interfaces. Each method casts delegate
 * to the type it needs, so callers may only use methods that match how the instance was built; a
 * mismatched call throws ClassCastException. The kind field also selects branches in the
 * constructors and in onResult and onError. The constructors that wire Flutter message channels
 * register handlers instead and usually keep no delegate.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Parcel;
import android.util.Log;
import android.view.PointerIcon;

import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.media.AudioAttributesImpl;
import androidx.media.AudioAttributesImplApi21;

import com.google.android.gms.internal.measurement.o5_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import activityresult.ActivityResultData;
import activityresult.ActivityResultListener;
import audio.AttributesBuilder;
import callbacks.PendingCallback;
import camera.CharacteristicsWrapper;
import cancellation.OperationCancelledException;
import channels.ChannelAdapter;
import completion.CompletionHelper;
import cursor.CursorController;
import cursor.CursorHandler;
import deferred.PendingResult;
import dynamicrange.DynamicRanges;
import dynamicrange.ProfilesAdapter;
import engine.EngineMessenger;
import fragments.FragmentCoordinator;
import fragments.FragmentHostController;
import fragments.FragmentNode;
import fragments.LaunchedFragment;
import futures.ResultCallback;
import handlers.CallHandler;
import headers.HeaderBuilder;
import inject.InstanceFactory;
import inject.InstanceProvider;
import loader.LoaderSession;
import session.LoaderTask;
import localization.LocaleResources;
import media.HeaderNames;
import media.MediaComponent;
import messaging.JsonCodecHolder;
import messaging.MessageSender;
import messaging.MethodCodecHolder;
import model.RequestParcel;
import multimap.EntryChecks;
import multimap.HeaderMap;
import multimap.ValueListBuilder;
import multimap.ValueLists;
import parcel.ParcelMarkers;
import preconditions.Conditions;
import quirks.QuirkRegistry;
import remote.ServiceClient;
import remote.ServiceProxy;
import requests.RtspRequestHandler;
import tasks.TaskResult;
import text.TextConstants;
import ui.CursorMap;
import ui.HostView;
import views.PointerView;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

public class ValueHolder implements InstanceFactory, io.flutter.plugin.editing.a_2, ActivityResultListener, ResultCallback, CursorHandler, AttributesBuilder, HeaderBuilder {
    /**
     * Selects behaviour per instance: 16 makes onResult a no-op and makes onError tear down a
     * LoaderSession, and 26 treats cancellation as success in onError.
     */
    public int kind;
    /**
     * Target of every cast in this class; it stays null after the MessageSender constructor, after
     * the EngineMessenger constructor for any kind but 10, and after ValueHolder(13).
     */
    public Object delegate;

    public ValueHolder(EngineMessenger messenger, int kind) {
        this.kind = kind;
        // Kind 10 keeps the system channel as delegate; every other kind only registers a handler
        // on the sensitive-content channel and keeps no reference to that channel.
        switch (kind){


            case 10: this.delegate = new ChannelAdapter(messenger, "flutter/system", JsonCodecHolder.INSTANCE, null, 17);
            break;
            default:
            CallHandler handler = new CallHandler(8, this);
            new ChannelAdapter(messenger, "flutter/sensitivecontent", MethodCodecHolder.INSTANCE, null, 18).setHandler(handler);
        }

    }

    /**
     * Requires a WebSettingsBoundaryInterface delegate, as stored by ValueHolder(kind, delegate);
     * the flag is forwarded unchanged.
     */
    public void setPaymentRequestEnabled2(boolean enabled) {
        WebSettingsBoundaryInterface webSettings = (WebSettingsBoundaryInterface) this.delegate;
        webSettings.setPaymentRequestEnabled(enabled);
    }

    /**
     * Has the same delegate requirement as setPaymentRequestEnabled2; the support value is passed
     * through without range checks.
     */
    public void setWebauthnSupport2(int support) {
        WebSettingsBoundaryInterface webSettings = (WebSettingsBoundaryInterface) this.delegate;
        webSettings.setWebauthnSupport(support);
    }

    /**
     * Fixes kind to 8 and registers a handler on the keyboard channel whose owner points back here
     * and whose map starts empty; delegate stays null.
     */
    public ValueHolder(MessageSender messenger) {
        this.kind = 8;
        RtspRequestHandler handler = new RtspRequestHandler();
        handler.owner = this;
        handler.map = new HashMap<>();
        new ChannelAdapter(messenger, "flutter/keyboard", MethodCodecHolder.INSTANCE, null, 18).setHandler(handler);
    }

    // Maps cursor names to Android pointer icon types and applies the matching system icon.
    public void setSystemCursor(String cursorName) {
        // The delegate must be a CursorController whose view is both a PointerView and a HostView,
        // because the icon is resolved from that view's context.
        PointerView view = (PointerView) ((CursorController) this.delegate).view;
        Integer basic = 1000;
        // The table is built once on first use and stored in the static
        // CursorController.cursorIds, so later calls from any instance reuse it.
        if (CursorController.cursorIds == null) {
            CursorMap ids = new CursorMap(0);
            ids.put("alias", 1010);
            // Several names share one id: move reuses allScroll's value and noDrop reuses
            // forbidden's, so each pair shows the same system icon.
            Integer allScroll = 1013;
            ids.put("allScroll", allScroll);
            ids.put("basic", basic);
            ids.put("cell", 1006);
            ids.put("click", 1002);
            ids.put("contextMenu", 1001);
            ids.put("copy", 1011);
            Integer forbidden = 1012;
            ids.put("forbidden", forbidden);
            ids.put("grab", 1020);
            ids.put("grabbing", 1021);
            ids.put("help", 1003);
            ids.put("move", allScroll);
            ids.put("none", 0);
            ids.put("noDrop", forbidden);
            ids.put("precise", 1007);
            ids.put("text", 1008);
            // Each resize direction gets one id that every alias along it reuses; resizeLeft,
            // resizeRight, resizeColumn and resizeLeftRight all resolve to 1014.
            Integer resizeLeftRight = 1014;
            ids.put("resizeColumn", resizeLeftRight);
            Integer resizeUpDown = 1015;
            ids.put("resizeDown", resizeUpDown);
            Integer resizeUpRightDownLeft = 1016;
            ids.put("resizeDownLeft", resizeUpRightDownLeft);
            Integer resizeUpLeftDownRight = 1017;
            ids.put("resizeDownRight", resizeUpLeftDownRight);
            ids.put("resizeLeft", resizeLeftRight);
            ids.put("resizeLeftRight", resizeLeftRight);
            ids.put("resizeRight", resizeLeftRight);
            ids.put("resizeRow", resizeUpDown);
            ids.put("resizeUp", resizeUpDown);
            ids.put("resizeUpDown", resizeUpDown);
            ids.put("resizeUpLeft", resizeUpLeftDownRight);
            ids.put("resizeUpRight", resizeUpRightDownLeft);
            ids.put("resizeUpLeftDownRight", resizeUpLeftDownRight);
            ids.put("resizeUpRightDownLeft", resizeUpRightDownLeft);
            ids.put("verticalText", 1009);
            ids.put("wait", 1004);
            ids.put("zoomIn", 1018);
            ids.put("zoomOut", 1019);
            CursorController.cursorIds = ids;
        }
        // Names absent from the table fall back to basic, 1000; for example, "grab" gives 1020 and
        // "spinner" gives 1000.
        int cursorId = (Integer) CursorController.cursorIds.getOrDefault(cursorName, basic);
        view.setPointerIcon(PointerIcon.getSystemIcon(((HostView) view).getContext(), cursorId));
    }

    /**
     * Looks up a string resource by name in the app's own package, optionally in another locale,
     * and returns null when no resource has that name.
     */
    public String getStringResource(String name, String language) {
        Context baseContext = ((LocaleResources) this.delegate).context;
        Context context;
        // A non-null language tag gets a copy of the current configuration with its locale
        // replaced, so the lookup resolves locale-qualified resources without changing the base
        // context.
        if (language != null) {
            Locale locale = LocaleResources.localeFromTag(language);
            Configuration configuration = new Configuration(baseContext.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = baseContext.createConfigurationContext(configuration);
        } else {
            context = baseContext;
        }

        // The package name comes from the base context in both branches; getIdentifier returns 0
        // when nothing matches, and that case becomes null.
        String packageName = baseContext.getPackageName();
        int resId = context.getResources().getIdentifier(name, "string", packageName);
        if (resId != 0) {
            return context.getResources().getString(resId);
        }
        return null;
    }

    /**
     * Returns how many leading bytes of a JPEG to keep: the offset just past the end-of-image
     * marker when the quirk applies and the marker is found, and the full array length otherwise.
     */
    public int getJpegEndOffset(byte[] bytes) {
        // Trimming runs only when a quirk was registered (delegate non-null) and one more
        // condition holds: the device is a Samsung whose upper-cased model is in
        // LargeJpegImageQuirk.a, LargeJpegImageQuirk.e() holds, or the data exceeds 10,000,000
        // bytes.
        if ((LargeJpegImageQuirk) this.delegate != null && ("Samsung".equalsIgnoreCase(Build.BRAND)
                && LargeJpegImageQuirk.a.contains(Build.MODEL.toUpperCase(Locale.US)) || LargeJpegImageQuirk.e()
                || bytes.length > 10000000)) {
            // Walk the segments up to the start of scan, then look for the end-of-image marker.
            int marker = 2;
            int end;
            while (true) {
                scan: {
                    // A segment header needs four bytes: 0xFF, a type byte and a big-endian
                    // length. If fewer remain, or a byte other than 0xFF sits at a boundary, the
                    // walk stops with end = -1 and the full length is returned.
                    if (marker + 4 <= bytes.length) {
                        byte first = bytes[marker];
                        if (first == -1) {
                            int src = marker + 2;
                            // The length counts its own two bytes but not the marker, so the next
                            // header starts segLen + 2 further on; for example, FF E0 00 10 at
                            // offset 2 moves marker to 20.
                            int segLen = (bytes[src] & 0xff) << 8 | bytes[marker + 3] & 0xff;
                            // A type byte of -38 (0xDA) is the start of scan; from there the data
                            // is searched byte by byte for FF D9 (-1, -39), and the first such
                            // pair ends the image.
                            if (first == -1 && bytes[marker + 1] == -38) {
                                while (true) {
                                    // end is one past the D9 byte, which is the count of bytes to
                                    // keep; if the pair at src would run past the array, the
                                    // search fails with -1.
                                    end = src + 2;
                                    if (end > bytes.length) {
                                        break scan;
                                    }
                                    if (bytes[src] == -1 && bytes[src + 1] == -39) {
                                        break;
                                    }
                                    src++;
                                }
                                break;
                            }
                            marker += segLen + 2;
                            continue;
                        }
                    }
                }
                end = -1;
                break;
            }
            if (end != -1) {
                return end;
            }
            return bytes.length;
        }
        return bytes.length;
    }

    /**
     * The delegate must be a FragmentHostController; this runs its manager's pending actions
     * immediately.
     */
    public void runPendingActions() {
        ((FragmentHostController) this.delegate).manager.executePendingActions();
    }


    /**
     * The value is only cast and never forwarded: kind 16 does nothing, and every other kind
     * completes the PendingResult delegate with null.
     */
    @Override
    public void onResult(Object value) {
        Void result = (Void) value;

        switch (this.kind){

            case 16: break;
            default: CompletionHelper.complete(null, (PendingResult) this.delegate);
        }


    }

    /**
     * Kind 16 tears down a LoaderSession, kind 26 turns OperationCancelledException into a null
     * success, and every other kind fails the PendingResult delegate with the error.
     */
    @Override
    public void onError(Throwable error) {
        switch (this.kind){
            case 16:
            LoaderSession session = (LoaderSession) this.delegate;
            // Pending callbacks are cancelled and the list is cleared under the session lock, so a
            // second error finds null and cancels nothing twice.
            synchronized (session.lock){
                List pendingCallback = session.pendingCallbacks;
                if(pendingCallback != null){

                    Iterator iterator = pendingCallback.iterator();
                    while(iterator.hasNext()){
                        PendingCallback fn = (PendingCallback) iterator.next();
                        fn.cancel();
                    }
                    session.pendingCallbacks = null;
                }
            }
            // Cancelling the job and unregistering happen outside the session lock; removal from
            // the task's session set takes the task lock instead.
            session.job.cancel();
            LoaderTask task = session.task;
            task.unregister(session);
            synchronized (task.lock){
                ((LinkedHashSet) task.sessions).remove(session);
            }
            break;
            case 26:
                PendingResult pending = (PendingResult) this.delegate;
                if(error instanceof OperationCancelledException){
                    CompletionHelper.complete(null, pending);
                } else {
                    CompletionHelper.fail(pending, error);
                }

                break;
            default: CompletionHelper.fail((PendingResult) this.delegate, error);
        }

    }

    /**
     * Delivers an activity result to the fragment behind the most recent launch record; pollLast
     * takes records in last-in, first-out order.
     */
    @Override
    public void onActivityResult(Object value) {
        ActivityResultData result = (ActivityResultData) value;
        FragmentCoordinator manager = (FragmentCoordinator) this.delegate;
        LaunchedFragment info = (LaunchedFragment) manager.launchedFragments.pollLast();
        StringBuilder message;
        // If there is no launch record, or no fragment matches the record's who key, the result is
        // dropped and only a warning is logged.
        if (info == null) {
            message = new StringBuilder();
            message.append("No Activities were started for result for ");
            message.append(this);
            Log.w("FragmentManager", message.toString());
        } else {
            String who = info.who;
            int requestCode = info.requestCode;
            FragmentNode fragment = manager.store.findByWho(who);
            if (fragment == null) {
                message = new StringBuilder();
                message.append("Activity result delivered for unknown Fragment ");
                message.append(who);
                Log.w("FragmentManager", message.toString());
            } else {
                fragment.onActivityResult(requestCode, result.resultCode, result.data);
            }
        }

    }

    /**
     * Picks the delegate for kinds that need no outside object; kind 13 leaves it null. Any
     * unlisted kind fetches LargeJpegImageQuirk from QuirkRegistry, and getJpegEndOffset checks
     * that result for null.
     */
    public ValueHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 5 supplies the ImageTrackEvent header store that addHeader expects.
            case 5:
                this.delegate = new ImageTrackEvent(22);
                return;
            case 6:
                this.delegate = new ImageTrackEvent(7);
                return;
            case 13:
                return;
            // Kind 20 backs toAudioAttributesImpl and withUsage.
            case 20:
                this.delegate = new AudioAttributes.Builder();
                return;
            case 21:
                this.delegate = new MediaComponent(25);
                return;
            case 29:
                this.delegate = new ConcurrentHashMap<>(16);
                return;
            default:
                this.delegate = (LargeJpegImageQuirk) QuirkRegistry.INSTANCE.get(LargeJpegImageQuirk.class);
                return;
        }
    }

    /**
     * Adds User-Agent, then CSeq as the decimal index (3 gives "3"), then Session only when
     * sessionId is non-null; userAgent must be non-null because addHeader trims it.
     */
    public ValueHolder(String userAgent, String sessionId, int cseqIdx) {
        this(5);
        this.addHeader("User-Agent", userAgent);
        this.addHeader("CSeq", String.valueOf(cseqIdx));
        if(sessionId != null){
            this.addHeader("Session", sessionId);
        }
    }

    /**
     * Stores any delegate as given, for kinds whose methods only need a cast, such as the kind 23
     * built by fromCharacteristics.
     */
    public ValueHolder(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * The name and value are trimmed, the name is normalized, and the pair is checked before
     * storage. Values accumulate per normalized name, so repeating a header appends a value
     * instead of replacing one.
     */
    public void addHeader(String name, String value){
        ImageTrackEvent headers = (ImageTrackEvent) this.delegate;
        String normalizedName = HeaderNames.normalize(name.trim());
        String trimmedValue = value.trim();
        EntryChecks.checkEntry(normalizedName, trimmedValue);
        HeaderMap map = (HeaderMap) headers.map;
        // The header map is created lazily when the first header arrives.
        if(map == null){
           map = HeaderMap.create();
           headers.map = map;
        }
        ValueListBuilder values = (ValueListBuilder) map.get(normalizedName);
        // The first value for a name starts a new list with capacity 4.
        if(values == null){
            values = ValueLists.builderWithCapacity(4);
            HeaderMap current = (HeaderMap) headers.map;
            if(current == null){
                current = HeaderMap.create();
                headers.map = current;
            }
            current.put(normalizedName, values);
        }

        values.add(trimmedValue);
    }

    /**
     * Each entry is split at its first colon plus one optional space, with a limit of 2, so later
     * colons stay in the value. For example, "Range: npt=0.000-" gives name Range and value
     * npt=0.000-. Entries without a colon are skipped.
     */
    public void addHeaders(List headers){
        for(int i = 0; i < headers.size(); ++i){
            String header = (String) headers.get(i);
            String separator = TextConstants.SEPARATOR;
            String[] elements = header.split(":\\s?", 2);
            if(elements.length == 2){
                this.addHeader(elements[0], elements[1]);
            }
        }
    }

    /**
     * Needs a kind 20 instance; it builds from the builder's current state, so a usage set earlier
     * through withUsage is included.
     */
    public AudioAttributesImpl toAudioAttributesImpl(){
        return new AudioAttributesImplApi21(((AudioAttributes.Builder) this.delegate).build());
    }

    /**
     * Resolves the owner from the provider delegate on every call and returns a new observer each
     * time.
     */
    @Override
    public Object get() {
        ForegroundListener owner = (ForegroundListener) ((InstanceProvider) this.delegate).get();

        return new ActivityLifecycleObserver(owner);
    }

    public ValueHolder setUsage2(int usage) {
        return this.withUsage(usage);
    }

    /**
     * Maps compat usage 16 to the platform's navigation-guidance usage and passes every other
     * value unchanged; returning this lets calls chain.
     */
    public ValueHolder withUsage(int usageCompat) {
        int usage;
        switch (usageCompat) {
            case 16:
                usage = AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE;
                break;
            default:
                usage = usageCompat;
        }

        ((AudioAttributes.Builder) this.delegate).setUsage(usage);
        return this;
    }

    /**
     * Sends the request delegate in a binder call and marks the task done with null only after
     * transact returns; any throwable, checked or not, propagates through sneakyThrow.
     */
    @Override
    public void accept(Object client, Object taskResult) {
        try {
            TaskResult completion = (TaskResult) taskResult;
            o5_2 service = (ServiceProxy) ((ServiceClient) client).getService();
            RequestParcel request = (RequestParcel) this.delegate;
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(service.e);
            int flag = ParcelMarkers.FLAG;
            // A leading int marks presence: 0 for no request, or 1 followed by the request's own
            // parcel form.
            if (request == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                request.writeToParcel(data, 0);
            }

            try {
                // No reply parcel is passed, so nothing is read back; the finally block recycles
                // the parcel even when transact throws.
                service.d.transact(1, data, null, 1);
            } finally {
                data.recycle();
            }
            completion.setResult(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * On API 33 and up, when the camera reports dynamic range profiles, the result is a kind 23
     * holder wrapping them. Older releases or a missing key give DynamicRanges.DEFAULT.
     */
    public static ValueHolder fromCharacteristics(CharacteristicsWrapper characteristics) {
        int sdk = Build.VERSION.SDK_INT;
        ValueHolder ranges = null;
        if (sdk >= 33) {
            DynamicRangeProfiles profiles = (DynamicRangeProfiles) characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (profiles != null) {
                Conditions.checkState("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdk >= 33);
                ranges = new ValueHolder(23, new ProfilesAdapter(profiles));
            }
        }

        if (ranges == null) {
            return DynamicRanges.DEFAULT;
        }
        return ranges;
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site; the method never returns, and its
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
