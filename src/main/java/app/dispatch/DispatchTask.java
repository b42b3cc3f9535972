/*
 * Bundles an integer kind with two untyped objects, target and payload, into a Runnable whose
 * run() switches on the kind, casts target and payload to the types that branch expects, and
 * performs one action. The branches cover camera release and preview-surface setup, typeface
 * application, advertising-id lookup and Flutter result delivery, liveness result reporting, image
 * compression, and handling of received RTSP messages. Some branches chain: kind 23 looks up an id
 * and then posts a new kind 24 task to the main handler, which hands the string to the Flutter
 * result. The kind, target and payload must agree, because a mismatch only surfaces as a
 * ClassCastException when the task runs. Any throwable escaping a branch is rethrown unchanged
 * through rethrow.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageWriter;
import android.net.Uri;
import android.util.Size;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b1.a3_2;
import b1.k2_2;
import b1.n2_2;
import b1.v1_2;

import com.example.liveness_plugin.LivenessActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.measurement.v0_2;
import com.dramelor.inti_presta.MainActivity;

import aai.liveness.LivenessView;

import camera.CameraCloseCallback;
import camera.CameraOpenListener;
import camera.CameraSession;

import detection.DetectionFailure;

import h0.b0_2;
import h0.m0_2;

import app.core.ValueHolder;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import j4.a0_2;
import j4.c0_2;
import j4.f0_2;
import j4.x_2;
import j4.z;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.liveness.LivenessPlatformView;

import n4.b1_2;

import o0.o0_2;

import o9.c1_2;
import o9.d0_2;
import o9.e0_2;
import o9.h0_2;
import o9.h1_2;
import o9.i0_2;

import app.capture.CaptureResult;

import q3.g0_2;

import v0.w1;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Kinds 0 to 28 have their own case, and every other value falls
     * to the default branch.
     */
    public final int kind;
    /**
     * Cast in run() to whatever type the chosen kind expects. Nothing is checked at construction.
     */
    public final Object target;
    /**
     * Second operand of the branch. Some kinds allow null here, such as kind 2 (no failure) and
     * kind 7 (any value).
     */
    public final Object payload;

    /**
     * Builds a kind 10 task, which writes the bytes to holder.a when run. The list argument is not
     * stored or used.
     */
    public DispatchTask(x_2 holder, byte[] bytes, List list) {
        kind = 10;
        this.target = holder;
        payload = bytes;
    }

    /**
     * Stores the three values as given. A kind whose expected types differ from target or payload
     * fails only when run() casts them.
     */
    public DispatchTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 15. Stops and releases the session's camera, then always notifies the close callback
     * through the session handler.
     */
    private final void releaseCamera() {
        CameraSession session = (CameraSession) target;
        CameraCloseCallback callback = (CameraCloseCallback) payload;
        try {
            // Drops queued handler work tagged with the session's callback token first, so no
            // pending message reaches a camera that is being released.
            session.handler.removeCallbacksAndMessages(CameraSession.callbackToken);
            // The release happens under cameraLock so other code holding the same lock never sees
            // a half-released camera.
            synchronized (session.cameraLock) {
                Camera camera = session.camera;
                if (camera != null) {
                    camera.stopPreview();
                    session.camera.setPreviewCallback(null);
                    session.camera.release();
                    // Nulling the field lets later holders of cameraLock see that there is nothing
                    // left to release.
                    session.camera = null;
                }
            }
        } catch (Exception ignored) {}
        // Runs outside the try, so the callback is posted even when stopPreview or release threw
        // and the exception was swallowed.
        session.handler.post(new a1.l_2(22, callback));
    }

    /**
     * Kind 17. Counts the request in session.e, creates a SurfaceTexture sized to the request and
     * hands its Surface to the request together with session.c and an m1.d object that holds the
     * texture and surface.
     */
    private final void startTexturePreview() {
        m1.e_2 session = (m1.e_2) target;
        w1 request = (w1) payload;
        session.e++;
        m1.c_2 state = session.a;
        boolean front = request.f;
        Size size = request.b;
        n1.i_2.d((AtomicBoolean) state.d_2, true);
        n1.i_2.c((Thread) state.f);
        // When request.f is true the texture is built on state.o, otherwise on state.p. The same
        // flag decides below which field keeps the texture.
        int textureId = front ? state.o : state.p;
        SurfaceTexture texture = new SurfaceTexture(textureId);
        // Sizes the buffer to the requested resolution, for example 1280 by 720 for a request of
        // that Size, so frames come out at that size.
        texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        Surface surface = new Surface(texture);
        request.b(surface, session.c, new m1.d(session, texture, surface));
        // Textures built when request.f is true are kept in K and get no frame-available listener.
        // The others are kept in L and deliver frame callbacks to the session on handler d.
        if (front) {
            session.K = texture;
            return;
        }
        session.L = texture;
        texture.setOnFrameAvailableListener(session, session.d);
    }

    /**
     * Kind 18. Gets a Surface from the provider with session.c and a g1.d callback, passes it to
     * session.a.h, and records it in J under the provider so it can be looked up by that provider
     * later.
     */
    private final void addPreviewSurface() {
        m1.e_2 session = (m1.e_2) target;
        l1.p_2 provider = (l1.p_2) payload;
        Surface surface = provider.j(session.c, new g1.d(2, session, provider));
        session.a.h(surface);
        session.J.put(provider, surface);
    }

    /**
     * Kind 19. Does nothing unless info.k is set. Otherwise it stores the typeface in info.j even
     * when the TextView is gone, and applies it with style info.i only if the weak reference still
     * yields a view.
     */
    private final void applyTypeface() {
        b0_2 holder = (b0_2) target;
        Typeface typeface = (Typeface) payload;
        m0_2 info = (m0_2) holder.c;
        Reference ref = (WeakReference) holder.b;
        if (info.k) {
            info.j = typeface;
            TextView view = (TextView) ref.get();
            if (view != null) {
                view.setTypeface(typeface, info.i);
            }
        }
    }

    /**
     * Kind 20. Derives a context from task.h.b_2 at HIGHEST priority and passes it with 1 to the d
     * member of u7.o_2.a(). The latch is counted down afterwards in every case.
     */
    private final void setHighestPriorityAndCountDown() {
        ma.c_2 task = (ma.c_2) target;
        CountDownLatch latch = (CountDownLatch) payload;
        try {
            a1.o_2 source = task.h;
            r7.d priority = r7.d.HIGHEST;
            u7.i_2 prioritizedContext = ((u7.i_2) source.b_2).b(priority);
            u7.o_2.a().d.c(prioritizedContext, 1);
        } catch (Exception ignored) {}
        // Sits outside the try, so a thread waiting on the latch is released even when the
        // priority step threw.
        latch.countDown();
    }

    /**
     * Kind 23. Performs the blocking advertising-id lookup, which the Play services client refuses
     * on the main thread, so this task must run on a worker thread. The result is then posted back
     * through mainHandler.
     */
    private final void loadIdAndPost() {
        MainActivity activity = (MainActivity) target;
        MethodChannel.Result holder = (MethodChannel.Result) payload;
        // Defaults to the empty string, so the Flutter side always gets a string: "" when the
        // lookup throws, returns null, returns blank text or returns nullUuid.
        String id = "";
        try {
            String candidate = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext()).getId();
            if (candidate == null) {
                candidate = "";
            }
            // A blank id or the placeholder id counts as missing.
            if (kotlin.text.StringsKt.isBlank(candidate) || candidate.equals(activity.nullUuid)) {
                candidate = null;
            }
            if (candidate != null) {
                id = candidate;
            }
        } catch (Throwable ignored) {}
        // Hands the id to a kind 24 task on mainHandler, which passes it to the MethodChannel
        // result via reportString.
        activity.mainHandler.post(new DispatchTask(24, holder, id));
    }

    /**
     * Kind 24. Completes the MethodChannel call with the string. Kind 23 posts this to the main
     * handler.
     */
    private final void reportString() {
        MethodChannel.Result holder = (MethodChannel.Result) target;
        String text = (String) payload;
        holder.success(text);
    }

    /**
     * Kind 25. Removes from filter.b every entry whose a(result) returns true for this capture
     * result, and leaves the rest.
     */
    private final void removeMatchingRequests() {
        o0.l_2 filter = (o0.l_2) target;
        TotalCaptureResult result = (TotalCaptureResult) payload;
        // Matches are gathered into a separate set first, because removing from the HashSet while
        // the for-each loop iterates over it would throw ConcurrentModificationException.
        HashSet matched = new HashSet<>();
        HashSet requests = (HashSet) filter.b;
        for (o0.m_2 matcher : (HashSet<o0.m_2>) requests) {
            if (matcher.a(result)) {
                matched.add(matcher);
            }
        }
        if (!matched.isEmpty()) {
            requests.removeAll(matched);
        }
    }

    /**
     * Kind 26. Logs the use case as inactive and clears its f flag. The map entry is dropped only
     * when its e flag is also false.
     */
    private final void deactivateUseCase() {
        o0.b0_2 manager = (o0.b0_2) target;
        String name = (String) payload;
        manager.v("Use case " + name + " INACTIVE", null);
        LinkedHashMap useCases = (LinkedHashMap) manager.a.b_2;
        // An unknown name skips the update but still reaches L() below.
        if (useCases.containsKey(name)) {
            a3_2 state = (a3_2) useCases.get(name);
            state.f = false;
            if (!state.e) {
                useCases.remove(name);
            }
        }
        // Called on every path, including when the name was absent.
        manager.L();
    }

    /**
     * Kind 27. Forwards the payload to target.a.
     */
    private final void dispatchSetupResult() {
        ((k2_2) target).a((n2_2) payload);
    }

    /**
     * Kind 28. Releases the Surface before the SurfaceTexture it was built on.
     */
    private final void releaseSurfaces() {
        Surface surface = (Surface) target;
        SurfaceTexture texture = (SurfaceTexture) payload;
        surface.release();
        texture.release();
    }

    // The kind selects which work is done with the target and the payload.
    @Override
    public final void run() {
        // Every branch returns from inside this try, so a throwable from any of them reaches the
        // catch below.
        try {
            switch (this.kind) {
                case 0:
                    {
                        // Calls loader.e.l() first, then runs the nested task while holding
                        // holder.a, right after holder.b(). Code that locks the same object sees
                        // both steps as one unit.
                        v1_2 loader = (v1_2) target;
                        DispatchTask task = (DispatchTask) payload;
                        ((l_2) loader.e).l();
                        f_2 holder = (f_2) loader.d;
                        synchronized (holder.a) {
                            holder.b();
                            task.run();
                            return;
                        }
                    }
                case 1:
                    {
                        // Stores in f0 the result of S applied to the request, session.Z and 0.
                        q_2 session = (q_2) target;
                        s1.x_2 request = (s1.x_2) payload;
                        session.f0.set(session.S(request, session.Z, 0));
                        return;
                    }
                case 2:
                    {
                        LivenessActivity activity = (LivenessActivity) target;
                        DetectionFailure failure = (DetectionFailure) payload;
                        // Both overlays must have been set. A missing one raises through
                        // Intrinsics.
                        View authCheckOverlay = activity.authCheckOverlay;
                        if (authCheckOverlay == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("authCheckOverlay");
                            throw null;
                        }
                        authCheckOverlay.setVisibility(View.GONE);
                        View loadingOverlay = activity.loadingOverlay;
                        if (loadingOverlay == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
                            throw null;
                        }
                        loadingOverlay.setVisibility(View.GONE);
                        // Reports a failed liveness run: isSuccess false, livenessId null, code
                        // from the failure, and message and eventId read from CaptureResult. The
                        // activity then finishes.
                        Boolean success = Boolean.FALSE;
                        kotlin.Pair successPair = new kotlin.Pair("isSuccess", success);
                        kotlin.Pair idPair = new kotlin.Pair("livenessId", null);
                        String code;
                        // A null failure, or one whose name() is null, yields the code "FAILED".
                        // Otherwise the name is used, for example a failure named TIMEOUT gives
                        // the code "TIMEOUT".
                        if (failure == null || (code = failure.name()) == null) {
                            code = "FAILED";
                        }
                        kotlin.Pair[] pairs = new kotlin.Pair[5];
                        pairs[0] = successPair;
                        pairs[1] = idPair;
                        pairs[2] = new kotlin.Pair("code", code);
                        String errorMsg = CaptureResult.getErrorMsg();
                        pairs[3] = new kotlin.Pair("message", errorMsg);
                        String eventId = CaptureResult.getEventId();
                        pairs[4] = new kotlin.Pair("eventId", eventId);
                        // The result is delivered before finish() so it goes out while the
                        // activity is still alive.
                        activity.deliverResult(kotlin.collections.MapsKt.mapOf(pairs));
                        activity.finish();
                        return;
                    }
                case 3:
                    {
                        LivenessPlatformView platformView = (LivenessPlatformView) target;
                        Map event = (Map) payload;
                        // With a sink attached the event goes out at once. Without one it is
                        // appended to pendingEvents instead of being dropped.
                        EventChannel.EventSink sink = platformView.eventSink;
                        if (sink != null) {
                            sink.success(event);
                        } else {
                            platformView.pendingEvents.add(event);
                        }
                        return;
                    }
                case 4:
                    {
                        LivenessPlatformView platformView = (LivenessPlatformView) target;
                        Integer soundId = (Integer) payload;
                        // livenessView must already be set. The sound id is set before
                        // playSoundEffect so the effect uses this id.
                        LivenessView view = platformView.livenessView;
                        view.setSoundRawId(soundId);
                        view.playSoundEffect();
                        return;
                    }
                case 5:
                    ((o0.k2_2) target).onImageReleased((ImageWriter) payload);
                    return;
                case 6:
                    {
                        // Kind 6 compresses an image described by the call's arguments and
                        // completes the request with the bytes or an error.
                        i7.c_2 request = (i7.c_2) target;
                        Context context = (Context) payload;
                        // The arguments must be a list of nine entries in this order: bytes,
                        // width, height, quality, rotation, autoRotate flag, format, keepMetadata
                        // flag, sample size. Each getClass() call makes a null entry fail with
                        // NullPointerException before its cast.
                        Object rawArgs = request.e.arguments;
                        rawArgs.getClass();
                        List args = (List) rawArgs;
                        Object rawBytes = args.get(0);
                        rawBytes.getClass();
                        byte[] bytes = (byte[]) rawBytes;
                        Object rawWidth = args.get(1);
                        rawWidth.getClass();
                        int width = (Integer) rawWidth;
                        Object rawHeight = args.get(2);
                        rawHeight.getClass();
                        int height = (Integer) rawHeight;
                        Object rawQuality = args.get(3);
                        rawQuality.getClass();
                        int quality = (Integer) rawQuality;
                        Object rawRotation = args.get(4);
                        rawRotation.getClass();
                        int rotation = (Integer) rawRotation;
                        Object rawAutoRotate = args.get(5);
                        rawAutoRotate.getClass();
                        boolean autoRotate = (Boolean) rawAutoRotate;
                        Object rawFormat = args.get(6);
                        rawFormat.getClass();
                        int format = (Integer) rawFormat;
                        Object rawKeepMetadata = args.get(7);
                        rawKeepMetadata.getClass();
                        boolean keepMetadata = (Boolean) rawKeepMetadata;
                        Object rawSampleSize = args.get(8);
                        rawSampleSize.getClass();
                        int sampleSize = (Integer) rawSampleSize;
                        int exifRotation;
                        // When autoRotate is set, an extra rotation is read from the image bytes
                        // through h3.g_2. Any failure there, or autoRotate being false, gives 0.
                        if (autoRotate) {
                            try {
                                exifRotation = new h3.g_2(new ByteArrayInputStream(bytes)).m();
                            } catch (Exception e) {
                                exifRotation = 0;
                            }
                        } else {
                            exifRotation = 0;
                        }
                        // A quarter-turn rotation swaps the target dimensions.
                        int targetHeight;
                        // Example: width 800 and height 600 with an extra rotation of 90 pass
                        // width 600 and height 800 to the handler. A rotation of 0 or 180 keeps
                        // 800 by 600.
                        if (exifRotation != 90 && exifRotation != 270) {
                            targetHeight = height;
                        } else {
                            targetHeight = width;
                            width = height;
                        }
                        // The handler is looked up by format in l7.a_2.a. A format with no entry
                        // ends the call with the error code "unsupported_format" and nothing is
                        // compressed.
                        m7.a_2 handler = (m7.a_2) l7.a_2.a.get(format);
                        if (handler == null) {
                            s8.a_2.D("No support format.");
                            i7.d.b(request, "unsupported_format", "No handler for format=" + format);
                        } else {
                            // The sum is not reduced modulo 360: a rotation of 270 plus an extra
                            // 180 passes 450.
                            int totalRotation = rotation + exifRotation;
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            try {
                                handler.a(context, bytes, stream, width, targetHeight, quality, totalRotation, keepMetadata, sampleSize);
                                // Only a completed handler call reaches this line, so the request
                                // never receives a partial stream.
                                request.a(stream.toByteArray());
                            } catch (Exception e) {
                                // Stack traces are printed only when h7.a_2.c is set. The request
                                // is failed either way.
                                if (h7.a_2.c) {
                                    e.printStackTrace();
                                }
                                String message = e.getMessage();
                                // Any handler exception ends the call with code "unknown". The
                                // exception message is used as the text, or "compress failed" when
                                // it is null.
                                i7.d.b(request, "unknown", message == null ? "compress failed" : message);
                            } finally {
                                stream.close();
                            }
                        }
                        return;
                    }
                case 7:
                    {
                        lc.o_2 listener = (lc.o_2) target;
                        Object value = payload;
                        if (listener != null) {
                            listener.b(value);
                        }
                        return;
                    }
                case 8:
                    {
                        ViewGroup group = (ViewGroup) target;
                        group.getClass();
                        group.endViewTransition((View) payload);
                        return;
                    }
                case 9:
                    {
                        // Handles one received RTSP message: either a response to a pending
                        // request, or an incoming request that is answered with 405.
                        fa.p_2 handler = (fa.p_2) target;
                        // The message arrives as its text lines. The first line is either a status
                        // line, matched by z.b, or a request line, matched by z.a in the else
                        // branch.
                        List lines = (h0_2) payload;
                        j4.m_2 client = (j4.m_2) handler.b_2;
                        client.getClass();
                        a0.f_2 sender = client.g;
                        SparseArray pendingRequests = client.f;
                        Pattern statusPattern = z.b;
                        if (statusPattern.matcher((CharSequence) lines.get(0)).matches()) {
                            Matcher matcher = statusPattern.matcher((CharSequence) lines.get(0));
                            gf.a_2.m(matcher.matches());
                            String statusText = matcher.group(1);
                            statusText.getClass();
                            int status = Integer.parseInt(statusText);
                            int blankIndex = lines.indexOf("");
                            gf.a_2.m(blankIndex > 0);
                            List headerLines = lines.subList(1, blankIndex);
                            ValueHolder headersBuilder = new ValueHolder(5);
                            headersBuilder.addHeaders(headerLines);
                            j4.n_2 headers = new j4.n_2(headersBuilder);
                            String separator = z.h;
                            ge.t_2 joiner = new ge.t_2(separator);
                            blankIndex++;
                            String body = joiner.e(lines.subList(blankIndex, lines.size()));
                            // A CSeq header is required. Its number selects the pending request,
                            // and a response with no matching entry is ignored.
                            String cseqText = headers.b("CSeq");
                            cseqText.getClass();
                            int cseq = Integer.parseInt(cseqText);
                            a4.j_2 listener = client.a;
                            a0_2 request = (a0_2) pendingRequests.get(cseq);
                            if (request != null) {
                                // Removed before handling, so a repeated response with the same
                                // CSeq finds nothing and is ignored.
                                pendingRequests.remove(cseq);
                                int method = request.b;
                                Exception error;
                                try {
                                    // Non-200 statuses are handled first. 401, 461, 301 and 302
                                    // have their own paths, and every other status fails the
                                    // client with the method name and status.
                                    if (status != 200) {
                                        if (status != 401) {
                                            if (status != 461) {
                                                if (status != 301 && status != 302) {
                                                    j4.m_2.a(client, new a4.a_2(z.g(method) + " " + status));
                                                    return;
                                                }
                                                // A redirect resets state Q to 0 unless it is -1,
                                                // then re-sends the method 2 request (the one the
                                                // code calls DESCRIBE) to the Location URI with
                                                // Accept application/sdp.
                                                if (client.Q != -1) {
                                                    client.Q = 0;
                                                }
                                                String location = headers.b("Location");
                                                if (location == null) {
                                                    listener.g("Redirection without new location.", null);
                                                    return;
                                                }
                                                // User info found in the new URI replaces the stored
                                                // credentials L. Without it, the previous L stays.
                                                b4.u_2 userInfo = z.d(client.J = Uri.parse(location));
                                                if (userInfo != null) {
                                                    client.L = userInfo;
                                                }
                                                Uri uri = client.J;
                                                String sessionId = client.M;
                                                sender.getClass();
                                                sender.o(sender.i(2, sessionId,
                                                        h1_2.c(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                                return;
                                            }
                                            // For a 461 (Unsupported Transport in the table
                                            // below), a method 10 request whose Transport header
                                            // lacks "TCP" fails with j4.t_2. Every other 461 fails
                                            // with a4.a_2.
                                            String message = z.g(method) + " " + status;
                                            String transport = request.c.b("Transport");
                                            transport.getClass();
                                            j4.m_2.a(client,
                                                    method == 10 && !transport.contains("TCP") ? new j4.t_2(message) : new a4.a_2(message));
                                            return;
                                        }
                                        // A 401 is retried once, and only when credentials exist.
                                        // S marks the retry, so a second 401, or a 401 with no
                                        // credentials, fails the client.
                                        if (client.L != null && !client.S) {
                                            h0_2 authHeaders = headers.a.g(j4.n_2.a("WWW-Authenticate"));
                                            if (authHeaders.isEmpty()) {
                                                // Thrown inside the try, so a missing
                                                // WWW-Authenticate header fails the client through
                                                // the g0_2 handler below.
                                                throw g0_2.b("Missing WWW-Authenticate header in a 401 response.", null);
                                            }
                                            // Stores each parsed challenge in P until one has a_4
                                            // equal to 2. If none does, the last one parsed stays
                                            // in P.
                                            for (int i = 0; i < authHeaders.size()
                                                    && (client.P = z.e((String) authHeaders.get(i))).a_4 != 2; i++) {}
                                            sender.m();
                                            client.S = true;
                                            return;
                                        }
                                        j4.m_2.a(client, new a4.a_2(z.g(method) + " " + status));
                                        return;
                                    }
                                    // For status 200 the method number picks the follow-up.
                                    // Methods 1, 3, 7, 8, 9, 11 and 12 need nothing more.
                                    switch (method) {
                                        case 1:
                                        case 3:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 11:
                                        case 12:
                                            return;
                                        case 2:
                                            handler.m0(new fa.p_2(headers, f0_2.a(body), false));
                                            return;
                                        case 4:
                                            {
                                                List publicMethods = h0_2.m(z.b(headers.b("Public")));
                                                // Once the keep-alive O exists, a later response of
                                                // this method is ignored, so the method 2 request is
                                                // not sent again.
                                                if (client.O != null) {
                                                    return;
                                                }
                                                // An empty Public list counts as supporting
                                                // everything. Only a non-empty list without method 2
                                                // stops the flow.
                                                if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                                    listener.g("DESCRIBE not supported.", null);
                                                    return;
                                                }
                                                Uri uri = client.J;
                                                String sessionId = client.M;
                                                sender.getClass();
                                                sender.o(sender.i(2, sessionId,
                                                        h1_2.c(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                                return;
                                            }
                                        case 5:
                                            handler.n0();
                                            return;
                                        case 6:
                                            {
                                                String range = headers.b("Range");
                                                // A missing Range header gives the default timing
                                                // j4.b0_2.c. A missing or unparsable RTP-Info gives
                                                // an empty track list instead of an error.
                                                j4.b0_2 timing = range == null ? j4.b0_2.c : j4.b0_2.a(range);
                                                c1_2 trackInfos;
                                                try {
                                                    String rtpInfo = headers.b("RTP-Info");
                                                    if (rtpInfo == null) {
                                                        e0_2 empty = h0_2.b;
                                                        trackInfos = c1_2.e;
                                                    } else {
                                                        trackInfos = c0_2.a(client.J, rtpInfo);
                                                    }
                                                } catch (g0_2 e) {
                                                    e0_2 empty = h0_2.b;
                                                    trackInfos = c1_2.e;
                                                }
                                                h0_2 trackInfoList = h0_2.m(trackInfos);
                                                int state = client.Q;
                                                // This response is accepted only in state 1 or 2,
                                                // and it moves the client to state 2.
                                                gf.a_2.z(state == 1 || state == 2);
                                                client.Q = 2;
                                                if (client.O == null) {
                                                    long interval;
                                                    // The keep-alive is created once and fires at half
                                                    // of N. Example: N 60000 gives an interval of 30000,
                                                    // posted once on keepAlive.a.
                                                    j4.l_2 keepAlive = new j4.l_2(client, interval = client.N / 2L);
                                                    client.O = keepAlive;
                                                    if (!keepAlive.c) {
                                                        keepAlive.c = true;
                                                        keepAlive.a.postDelayed(keepAlive, interval);
                                                    }
                                                }
                                                client.U = -9223372036854775807L;
                                                client.b.f(t3.f0_2.N(timing.a), trackInfoList);
                                                return;
                                            }
                                        case 10:
                                            {
                                                // Both the Session and Transport headers are
                                                // required. Without them, the thrown g0_2 fails the
                                                // client below.
                                                String session = headers.b("Session");
                                                String transport = headers.b("Transport");
                                                if (session == null || transport == null) {
                                                    throw g0_2.b("Missing mandatory session or transport header", null);
                                                }
                                                a4.m_2 sessionHeader = z.c(session);
                                                // Requires state Q to be something other than -1,
                                                // then sets state 1 and stores the session id in M
                                                // and the value b from the session header in N
                                                // before calling j().
                                                gf.a_2.z(client.Q != -1);
                                                client.Q = 1;
                                                client.M = (String) sessionHeader.c;
                                                client.N = sessionHeader.b;
                                                client.j();
                                                return;
                                            }
                                        default:
                                            // IllegalStateException is not among the exceptions
                                            // caught below, so an unexpected method number escapes
                                            // run() through rethrow.
                                            throw new IllegalStateException();
                                    }
                                } catch (g0_2 e) {
                                    error = e;
                                } catch (IllegalArgumentException e) {
                                    error = e;
                                }
                                j4.m_2.a(client, new a4.a_2(error));
                            }
                        } else {
                            // An incoming request is always answered with 405. The method, URI and
                            // body are parsed but their results are discarded, and only CSeq is
                            // used.
                            Matcher matcher = z.a.matcher((CharSequence) lines.get(0));
                            gf.a_2.m(matcher.matches());
                            String methodText = matcher.group(1);
                            methodText.getClass();
                            z.a(methodText);
                            String uriText = matcher.group(2);
                            uriText.getClass();
                            Uri.parse(uriText);
                            int blankIndex = lines.indexOf("");
                            gf.a_2.m(blankIndex > 0);
                            List headerLines = lines.subList(1, blankIndex);
                            ValueHolder headersBuilder = new ValueHolder(5);
                            headersBuilder.addHeaders(headerLines);
                            j4.n_2 headers = new j4.n_2(headersBuilder);
                            String separator = z.h;
                            new ge.t_2(separator).e(lines.subList(blankIndex + 1, lines.size()));
                            String cseqText = headers.b("CSeq");
                            cseqText.getClass();
                            int cseq = Integer.parseInt(cseqText);
                            j4.m_2 owner;
                            // The reply headers are built from owner.c, the current session id M
                            // and the request's CSeq, with an empty body.
                            ValueHolder responseHeadersBuilder = new ValueHolder((owner = (j4.m_2) sender.d).c, owner.M, cseq);
                            a0.f_2 response = new a0.f_2(405, new j4.n_2(responseHeadersBuilder), "");
                            j4.n_2 responseHeaders = (j4.n_2) response.c;
                            int responseStatus = response.b;
                            gf.a_2.m(responseHeaders.b("CSeq") != null);
                            d0_2 responseLines = new d0_2(4);
                            c1_2 serialized;
                            // Maps the status to its reason phrase. A status missing from the
                            // table calls v0_2.n() and leaves serialized null.
                            serialize: {
                                String reason;
                                if (responseStatus != 200) {
                                    if (responseStatus != 461) {
                                        if (responseStatus != 500) {
                                            if (responseStatus != 505) {
                                                if (responseStatus != 301) {
                                                    if (responseStatus != 302) {
                                                        if (responseStatus != 400) {
                                                            if (responseStatus != 401) {
                                                                if (responseStatus != 404) {
                                                                    if (responseStatus != 405) {
                                                                        switch (responseStatus) {
                                                                            case 454:
                                                                                reason = "Session Not Found";
                                                                                break;
                                                                            case 455:
                                                                                reason = "Method Not Valid In This State";
                                                                                break;
                                                                            case 456:
                                                                                reason = "Header Field Not Valid";
                                                                                break;
                                                                            case 457:
                                                                                reason = "Invalid Range";
                                                                                break;
                                                                            default:
                                                                                v0_2.n();
                                                                                serialized = null;
                                                                                break serialize;
                                                                        }
                                                                    } else {
                                                                        reason = "Method Not Allowed";
                                                                    }
                                                                } else {
                                                                    reason = "Not Found";
                                                                }
                                                            } else {
                                                                reason = "Unauthorized";
                                                            }
                                                        } else {
                                                            reason = "Bad Request";
                                                        }
                                                    } else {
                                                        reason = "Move Temporarily";
                                                    }
                                                } else {
                                                    reason = "Move Permanently";
                                                }
                                            } else {
                                                reason = "RTSP Version Not Supported";
                                            }
                                        } else {
                                            reason = "Internal Server Error";
                                        }
                                    } else {
                                        reason = "Unsupported Transport";
                                    }
                                } else {
                                    reason = "OK";
                                }
                                String utilConstant = t3.f0_2.a_4;
                                Locale locale = Locale.US;
                                // Lines are the status line, one "name: value" line per header
                                // value, an empty line, then the body. Example: a header with two
                                // values gives two lines.
                                responseLines.b("RTSP/1.0 " + responseStatus + " " + reason);
                                i0_2 headerMap = responseHeaders.a;
                                Iterator iterator = headerMap.d.keySet().g_4();
                                while (iterator.hasNext()) {
                                    String name = (String) iterator.next();
                                    h0_2 values = headerMap.g(name);
                                    for (int i = 0; i < values.size(); i++) {
                                        Object[] formatArgs = {name, values.get(i)};
                                        responseLines.b(String.format(Locale.US, "%s: %s", formatArgs));
                                    }
                                }
                                responseLines.b("");
                                responseLines.b((String) response.d);
                                serialized = responseLines.g();
                            }
                            // Hands the serialized lines to owner.K.j.
                            owner.K.j(serialized);
                            int current = sender.b;
                            cseq++;
                            // Raises sender.b to at least one past the incoming CSeq. Example: b 3
                            // and CSeq 7 give 8, while CSeq 1 leaves 3.
                            sender.b = Math.max(current, cseq);
                        }
                        return;
                    }
                case 10:
                    {
                        x_2 holder = (x_2) target;
                        byte[] bytes = (byte[]) payload;
                        holder.getClass();
                        try {
                            // Write failures are swallowed, so the task never throws for an I/O
                            // error here.
                            holder.a.write(bytes);
                        } catch (Exception ignored) {}
                        return;
                    }
                case 11:
                    {
                        l1.f_2 controller = (l1.f_2) target;
                        l1.a_2 listener = (l1.a_2) payload;
                        // Kind 11 registers the listener by adding it to controller.M.
                        controller.M.add(listener);
                        return;
                    }
                case 12:
                    {
                        l1.f_2 controller = (l1.f_2) target;
                        l1.p_2 provider = (l1.p_2) payload;
                        // Same steps as addPreviewSurface, but for an l1.f_2 controller and a g1.d
                        // callback built with 1.
                        Surface surface = provider.j(controller.c, new g1.d(1, controller, provider));
                        controller.a.h(surface);
                        controller.J.put(provider, surface);
                        return;
                    }
                case 13:
                    {
                        l1.f_2 controller = (l1.f_2) target;
                        w1 request = (w1) payload;
                        // Like kind 17 but on controller.a's texture c_3. It also registers a1.p_2
                        // through request.c before providing the surface, and always attaches the
                        // frame-available listener with handler d_2.
                        controller.K++;
                        l1.h holder = controller.a;
                        n1.i_2.d((AtomicBoolean) holder.d_2, true);
                        n1.i_2.c((Thread) holder.f);
                        SurfaceTexture texture = new SurfaceTexture(holder.c_3);
                        Size size = request.b;
                        texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                        Surface surface = new Surface(texture);
                        e1.g_2 executor = controller.c;
                        request.c(executor, new a1.p_2(11, controller, request));
                        request.b(surface, executor, new l1.e_2(controller, request, texture, surface));
                        texture.setOnFrameAvailableListener(controller, controller.d_2);
                        return;
                    }
                case 14:
                    {
                        l1.p_2 provider = (l1.p_2) target;
                        ((u2.a_2) ((AtomicReference) payload).get()).accept(new v0.j_2(provider));
                        return;
                    }
                case 15:
                    releaseCamera();
                    return;
                case 16:
                    {
                        CameraSession session = (CameraSession) target;
                        Exception error = (Exception) payload;
                        CameraOpenListener listener = session.listener;
                        // The open failure is dropped when no listener is set.
                        if (listener != null) {
                            listener.onCameraOpenFailed(error);
                        }
                        return;
                    }
                case 17:
                    startTexturePreview();
                    return;
                case 18:
                    addPreviewSurface();
                    return;
                case 19:
                    applyTypeface();
                    return;
                case 20:
                    setHighestPriorityAndCountDown();
                    return;
                case 21:
                    ((t3.f_2) target).accept(payload);
                    return;
                case 22:
                    ((b1_2) target).C((v4.a0_2) payload);
                    return;
                case 23:
                    // Must run off the main thread. See loadIdAndPost.
                    loadIdAndPost();
                    return;
                case 24:
                    reportString();
                    return;
                case 25:
                    removeMatchingRequests();
                    return;
                case 26:
                    deactivateUseCase();
                    return;
                case 27:
                    dispatchSetupResult();
                    return;
                case 28:
                    releaseSurfaces();
                    return;
                default:
                    ((o0.n_2) target).B((o0_2) payload);
                    return;
            }
        } catch (Throwable error) {
            // Lets checked exceptions raised in the branches leave run() unchanged even though
            // Runnable.run declares none.
            throw rethrow(error);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T is not checked, so the original throwable is
        // thrown as is. The RuntimeException return type only lets callers write "throw
        // rethrow(...)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
