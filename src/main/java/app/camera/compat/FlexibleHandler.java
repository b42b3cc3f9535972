/*
 * Combines several unrelated callbacks and helpers in one class, with the int type choosing the
 * behaviour and the untyped target holding its state. The callbacks e and a dispatch on type to a
 * recorder, a closable object, a runnable target or an encoder stored in target. accept sends a
 * request over a service binder, and d reacts to a LocationAvailability. Static helpers convert
 * JSON into maps and lists, list the network transports, and find the use cases a camera feature
 * needs. Other instance methods treat target as a preferences store, a quirk, a list of response
 * handlers, JSON writer settings or camera info, so each method may only be called on an instance
 * built with the matching target.
 */
package app.camera.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Parcel;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import b1.e0_2;
import androidx.camera.core.impl.Quirks;

import com.google.android.gms.internal.measurement.o5_2;
import com.google.android.gms.internal.measurement.v0_2;
import com.google.android.gms.location.LocationAvailability;

import e1.j_2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import j9.i_2;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import l8.g_2;
import l8.h;

import io.flutter.plugin.common.BinaryMessenger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s1.g0_2;

import v0.m1_2;
import v0.u0_2;
import v0.y0_2;
import v0.y1_2;

import z1.p_2;

import z8.w_2;

import zc.n_2;
import zc.x_2;

public final class FlexibleHandler implements f1.c_2, h, g_2 {
    /**
     * Singleton created by the first getInstance call with type 10 and a null target, which
     * getPreferences fills later.
     */
    public static FlexibleHandler instance;
    // Selects which of the merged behaviours this instance provides.
    public final int type;
    /**
     * Its meaning depends on type and on which constructor ran. Methods cast it directly, so
     * calling a method on an instance with a different target fails with ClassCastException.
     */
    public Object target;

    private void ignoreError(Throwable error) {
    }

    @Override
    public void d(Object value) {
        d7.b holder = (d7.b) value;
        LocationAvailability locationAvailability = (LocationAvailability) this.target;
        // Locking the holder keeps the check and the listener call together. Error code 3 is
        // reported only when the availability value d is 1000 or more and d7.f_2.a rejects
        // holder.b. A null listener means nothing is reported.
        synchronized (holder) {
            boolean available = false;
            if (locationAvailability.d < 1000) {
                available = true;
            }
            if (!available && !d7.f_2.a(holder.b)) {
                c7.a_2 listener = holder.c.g;
                if (listener != null) {
                    listener.onError(3);
                }
            }
        }
    }

    @Override
    public void e(Throwable error) {
        // Failure path: type 3 ends the in-progress recording, type 7 closes the target, type 8
        // ignores the error, and every other type passes it to the target with code 0.
        switch (this.type) {
            case 3: {
                g0_2 recorder = (g0_2) this.target;
                u2.d.g("In-progress recording shouldn't be null", recorder.r != null);
                // When the recording's N flag is set nothing happens. Otherwise the recorder
                // finishes through i with 6 when D is non-null and with 8 when it is null.
                if (!recorder.r.N) {
                    j_2.c("Recorder", "Encodings end with error: " + error);
                    recorder.i(recorder.D != null ? 6 : 8);
                    return;
                }
                return;
            }
            case 7:
                ((u0_2) this.target).close();
                return;
            case 8:
                return;
            default:
                ((z1.x_2) this.target).b(0, "Unable to acquire InputBuffer.", error);
                return;
        }
    }

    @Override
    public void a(Object value) {
        // Success path matching e: type 3 ends the recording with recorder.U, type 7 does nothing,
        // type 8 runs the target, and every other type treats value as an acquired buffer.
        switch (this.type) {
            case 3: {
                g0_2 recorder = (g0_2) this.target;
                j_2.c("Recorder", "Encodings end successfully.");
                recorder.i(recorder.U);
                return;
            }
            case 7:
                return;
            case 8:
                ((l1.j_2) this.target).run();
                return;
            default: {
                p_2 buffer = (p_2) value;
                z1.x_2 encoder = (z1.x_2) this.target;
                // The encoder's current r.b() value is passed to the buffer before its state is
                // checked.
                buffer.b(encoder.r.b());
                // Only a buffer whose f flag is still false gets h set, is processed by c and is
                // chained through f1.j_2.a with a qc.h callback wrapping this handler and
                // encoder.i. A buffer whose flag is already set takes the else branch.
                if (!buffer.f.get()) {
                    buffer.h = true;
                    buffer.c();
                    f1.j_2.a(f1.j_2.f(buffer.d_2), new qc.h(19, this), encoder.i);
                } else {
                    v0_2.t("The buffer is submitted or canceled.");
                }
                return;
            }
        }
    }

    @Override
    public void accept(Object client, Object source) {
        i_2 taskSource = (i_2) source;
        m8.e_2 gmsClient = (z8.h) client;
        c9.c_2 request = (c9.c_2) this.target;
        o5_2 service = (w_2) gmsClient.m();
        z8.d callback = new z8.d(0, taskSource);
        // Sends the request with its callback over the service binder (transaction 63).
        Parcel parcel = service.e();
        z8.b.b(parcel, request);
        parcel.writeStrongBinder(callback);
        // Parcel data is read back in the order it was written, so the request, then the callback
        // binder, then the null string must stay in this sequence.
        parcel.writeString(null);
        service.H(parcel, 63);
    }

    /**
     * Leaves target null. getPreferences fills it lazily for the instance that getInstance
     * creates.
     */
    public FlexibleHandler(int type) {
        this.type = type;
    }

    // Returns the required use cases that are missing for the feature, or null when they are present.
    public static z0.d findMissingUseCase(w0.a_2 feature, List list) {
        boolean hasStreamUseCase = false;
        boolean hasImageCaptureUseCase = false;
        // The list is scanned only when it is not empty. Any y0_2 entry sets
        // hasImageCaptureUseCase, and any m1_2 entry or entry accepted by g1.g_2.z sets
        // hasStreamUseCase. An empty list leaves both flags false.
        if (list == null || !list.isEmpty()) {
            for (y1_2 useCase : (List<y1_2>) list) {
                if (useCase instanceof y0_2) {
                    hasImageCaptureUseCase = true;
                    break;
                }
            }
            for (y1_2 useCase : (List<y1_2>) list) {
                if ((useCase instanceof m1_2) || g1.g_2.z(useCase)) {
                    hasStreamUseCase = true;
                    break;
                }
            }
        }
        String missing = null;
        // Feature ordinals 0 to 2 need a preview or video stream, ordinal 3 needs image capture,
        // and any other ordinal throws. For example, ordinal 3 with an empty list returns a z0.d
        // naming IMAGE_CAPTURE.
        switch (feature.a().ordinal()) {
            case 0:
            case 1:
            case 2: {
                String streamTypes = x0.d.PREVIEW + " or " + x0.d.VIDEO_CAPTURE;
                if (!hasStreamUseCase) {
                    missing = streamTypes;
                    break;
                }
                break;
            }
            case 3:
                missing = x0.d.IMAGE_CAPTURE.toString();
                if (hasImageCaptureUseCase) {
                    missing = null;
                    break;
                }
                break;
            default:
                throw new a9.b();
        }
        if (missing != null) {
            return new z0.d(missing, feature);
        }
        return null;
    }

    /**
     * Recursively turns nested JSONObjects into HashMaps and nested JSONArrays into ArrayLists.
     * All other values, including JSONObject.NULL, are stored exactly as get returns them.
     */
    public static HashMap jsonObjectToMap(JSONObject object) throws JSONException {
        HashMap map = new HashMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Works like jsonObjectToMap for arrays and keeps element order. The two methods call each
     * other to handle nested values.
     */
    public static ArrayList jsonArrayToList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    public static ArrayList getConnectionTypes(NetworkCapabilities networkCapabilities) {
        ArrayList types = new ArrayList();
        // Without the internet capability, or with null capabilities, the result is just "none".
        if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            types.add("none");
        } else {
            // Several transports can match, e.g. a VPN over Wi-Fi gives ["wifi", "vpn"].
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                types.add("wifi");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                types.add("ethernet");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                types.add("vpn");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                types.add("mobile");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                types.add("bluetooth");
            }
            // Reached only when none of the listed transports matched. An internet-capable network
            // on an unlisted transport therefore yields ["other"].
            if (types.isEmpty() && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                types.add("other");
            }
            if (types.isEmpty()) {
                types.add("none");
            }
        }
        return types;
    }

    public static FlexibleHandler getInstance() {
        if (instance == null) {
            instance = new FlexibleHandler(10);
        }
        return instance;
    }

    /**
     * Stores the message JSON under its id, then appends the id to the comma-separated
     * notification_ids string, which keeps ids in insertion order with the oldest first.
     */
    public void saveNotification(eb.w_2 message) {
        String json = new JSONObject(j_2.L(message)).toString();
        String messageId = message.b();
        getPreferences().edit().putString(messageId, json).apply();
        String ids = getPreferences().getString("notification_ids", "") + message.b() + ",";
        // split discards the trailing empty piece left by the final comma, so the list size equals
        // the number of ids.
        ArrayList idList = new ArrayList(Arrays.asList(ids.split(",")));
        // With 100 ids already stored, saving a 101st gives a size of 101. The first id's stored
        // JSON and its list entry are then removed, leaving 100.
        if (idList.size() > 100) {
            String oldestId = (String) idList.get(0);
            getPreferences().edit().remove(oldestId).apply();
            ids = ids.replace(oldestId + ",", "");
        }
        getPreferences().edit().putString("notification_ids", ids).apply();
    }

    /**
     * Opens the private preferences file named for the messaging plugin on first use. It reads the
     * context from d1.p_2.d, which must already be set by then.
     */
    public SharedPreferences getPreferences() {
        if (this.target == null) {
            this.target = d1.p_2.d.getSharedPreferences("io.flutter.plugins.firebase.messaging", Context.MODE_PRIVATE);
        }
        return (SharedPreferences) this.target;
    }

    public FlexibleHandler(int type, Object value) {
        this.type = type;
        this.target = value;
    }

    /**
     * Type 2 stores the torch-flash quirk that shouldUseFlashModeTorch reads, and any other type
     * stores the capture-session quirk. Either one is null when the camera's quirks lack it.
     */
    public FlexibleHandler(Quirks quirks, int type) {
        this.type = type;
        switch (type) {
            case 2:
                this.target = (TorchFlashRequiredFor3aUpdateQuirk) quirks.get(TorchFlashRequiredFor3aUpdateQuirk.class);
                return;
            default:
                this.target = (CaptureSessionOnClosedNotCalledQuirk) quirks.get(CaptureSessionOnClosedNotCalledQuirk.class);
                return;
        }
    }

    /**
     * Registers a stream handler on the video events channel, appending "." and the suffix when
     * the suffix is non-empty. For example, suffix "7" gives a name ending in "videoEvents.7". The
     * returned type 21 instance holds the same x_2 holder that the handler wraps.
     */
    public static FlexibleHandler createVideoEvents(BinaryMessenger messenger, String suffix) {
        x_2 eventHolder = new x_2();
        qc.h handler = new qc.h(24, eventHolder);
        // These getClass calls throw NullPointerException straight away if messenger or suffix is
        // null.
        messenger.getClass();
        suffix.getClass();
        String channelName = "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents";
        if (suffix.length() > 0) {
            channelName = channelName + "." + suffix;
        }
        kc.b streamHandler = new kc.b(13, handler);
        new i8.e_2(messenger, channelName, n_2.a, 8).setStreamHandler(streamHandler);
        return new FlexibleHandler(21, eventHolder);
    }

    /**
     * Serializes value with a writer configured from the four settings held in target. An
     * IOException is swallowed, so the caller gets whatever text was written before the failure.
     */
    public String toJson(Object value) {
        StringWriter stringWriter = new StringWriter();
        try {
            ta.d settings = (ta.d) this.target;
            ta.e_2 writer = new ta.e_2(stringWriter, settings.a, settings.b, settings.c, settings.d);
            writer.h(value);
            writer.j();
            writer.b.flush();
        } catch (IOException ignored) {
        }
        return stringWriter.toString();
    }

    /**
     * Returns a one-entry map whose "message" value is the stored JSON as a map, with "to" set to
     * the message id. It returns null when nothing is stored under that id or the stored text does
     * not parse.
     */
    public HashMap getNotification(String messageId) {
        String stored = getPreferences().getString(messageId, null);
        if (stored != null) {
            try {
                HashMap result = new HashMap(1);
                HashMap message = jsonObjectToMap(new JSONObject(stored));
                message.put("to", messageId);
                result.put("message", message);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Deletes the stored JSON and removes "id," from the id list. An empty id list is left
     * untouched.
     */
    public void removeNotification(String messageId) {
        getPreferences().edit().remove(messageId).apply();
        String ids = getPreferences().getString("notification_ids", "");
        if (!ids.isEmpty()) {
            getPreferences().edit().putString("notification_ids", ids.replace(messageId + ",", "")).apply();
        }
    }

    // Throws when the body is a JSON object whose "code" is not "SUCCESS".
    public String checkResponse(int index, String body) throws http.HttpException {
        ArrayList handlers = (ArrayList) this.target;
        // Recurses once for each entry in the target list, starting at index, and returns the body
        // unchanged once past the end, including right away when the list is empty. Each step
        // parses the body again. Text that is not a JSON object, or an object without "code",
        // moves on to the next index. For example, {"code":"FAIL","message":"x"} throws at the
        // first step.
        if (index < handlers.size()) {
            ((interceptor.Interceptor) handlers.get(index)).getClass();
            JSONObject response;
            try {
                response = new JSONObject(body);
            } catch (Exception e) {
                return checkResponse(index + 1, body);
            }
            if (response.has("code")) {
                String code = response.optString("code");
                if (!"SUCCESS".equals(code)) {
                    throw new http.HttpException(code, response.optString("message"), body);
                }
            }
            return checkResponse(index + 1, body);
        }
        return body;
    }

    /**
     * Uses the torch only when the quirk is present and either the Android version is below P or
     * o0.n_2.v(characteristics, 5) does not return 5. A null quirk gives false, and every result
     * is logged.
     */
    public boolean shouldUseFlashModeTorch() {
        boolean useTorch = false;
        TorchFlashRequiredFor3aUpdateQuirk torchFlashRequiredFor3aUpdateQuirk = (TorchFlashRequiredFor3aUpdateQuirk) this.target;
        if (torchFlashRequiredFor3aUpdateQuirk != null) {
            p0.j_2 characteristics = torchFlashRequiredFor3aUpdateQuirk.a;
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && o0.n_2.v(characteristics, 5) == 5)) {
                useTorch = true;
            }
        }
        j_2.c("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: " + useTorch);
        return useTorch;
    }

    // Tries the features in priority order, keeping each one only if the resulting group is supported.
    public z0.e_2 resolveByPriority(bc.d request, ArrayList features, int index, List selected) {
        // Searches the features from index onward, first including each feature and retrying
        // without it only when that branch does not return a z0.a_2. Earlier features therefore
        // take priority. With features [A, B], the combinations are tried in the order {A,B}, {A},
        // {B}, {}.
        if (index < features.size()) {
            int next = index + 1;
            Object feature = features.get(index);
            selected.getClass();
            ArrayList withFeature = new ArrayList(selected.size() + 1);
            withFeature.addAll(selected);
            withFeature.add(feature);
            z0.e_2 result = resolveByPriority(request, features, next, withFeature);
            if (!(result instanceof z0.a_2)) {
                result = resolveByPriority(request, features, next, selected);
            }
            return result;
        }
        Set required = (Set) request.d_2;
        required.getClass();
        selected.getClass();
        // At a leaf, the required set from request.d_2 and the selected features are merged into
        // one insertion-ordered set, with the required ones first, so duplicates collapse.
        LinkedHashSet set = new LinkedHashSet(MapsKt.mapCapacity(required.size() + selected.size()));
        set.addAll(required);
        CollectionsKt.toCollection(selected, set);
        j_2.c("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = " + set + ", useCases = " + ((List) request.f));
        e0_2 cameraInfo = (e0_2) this.target;
        x0.c_2 featureGroup = new x0.c_2(set);
        Iterator it = set.iterator();
        while (it.hasNext()) {
            ((w0.a_2) it.next()).getClass();
        }
        // An IllegalArgumentException or g1.e_2 from a.a_2.S marks this combination as unsupported
        // with z0.b.a, which lets the recursion above try the next combination.
        try {
            a.a_2.S(cameraInfo, request, featureGroup);
        } catch (IllegalArgumentException | g1.e_2 e) {
            j_2.d("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
            return z0.b.a;
        }
        return new z0.a_2(new x0.c_2(set));
    }

    /**
     * Builds the type 4 instance, whose target is the empty handler list that checkResponse walks.
     */
    public FlexibleHandler() {
        this.type = 4;
        this.target = new ArrayList();
    }
}
