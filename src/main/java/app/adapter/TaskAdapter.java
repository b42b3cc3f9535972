/*
 * Acts as many different callbacks and providers in one class: the int tag chosen at construction
 * decides what each method does, and data holds the one object that behaviour works on.
 * Constructors set tag and data; some load a device quirk and others start from an empty
 * concurrent list. The owner then calls whichever interface method fits the role. Completion
 * arrives through a and e, which forward results or failures to a cd.x_2 through g1_2, close or
 * end a session, or report codec errors. Other methods each serve one role, such as forwarding
 * results to lc.o_2, delivering a location to geolocator callbacks, or reading free storage space.
 */
package app.adapter;

import android.content.Context;
import android.location.Location;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import v0.w1;

/**
 * Each method casts data to the type its role expects, so calling a method under a tag that stored
 * a different type fails with a ClassCastException.
 */
public final class TaskAdapter implements t9.l0, io.flutter.view.p_2, f1.c_2, sb.c_2, s5.d, w7.b, l8.g_2 {
    // Selects which of the merged behaviours this instance performs.
    public final int tag;
    /**
     * Not final, so it can be reassigned after construction; its runtime type must match the casts
     * of the methods used under the current tag.
     */
    public Object data;


    /**
     * Tag 17 stores the completion source before registering an x9.b wrapping this instance, so
     * anything reached through that registration already sees data set.
     */
    public TaskAdapter(AppMeasurementSdk appMeasurementSdk, a0.e_2 taskCompletionSource) {
        this.tag = 17;
        this.data = taskCompletionSource;
        appMeasurementSdk.a(new x9.b(1, this));
    }

    /**
     * Tag 7 and tag 6 look up a device quirk, tag 18 leaves data null, and every other tag starts
     * with an empty CopyOnWriteArrayList.
     */
    public TaskAdapter(int tag) {
        this.tag = tag;
        switch (tag) {
            // Only case 6 breaks out of the switch, falling through to the SmallDisplaySizeQuirk
            // assignment after it; the other cases return directly.
            case 6:
                break;
            case 7:
                this.data = (ExtraSupportedSurfaceCombinationsQuirk) DeviceQuirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);
                return;
            case 18:
                return;
            default:
                this.data = new CopyOnWriteArrayList();
                return;
        }
        this.data = (SmallDisplaySizeQuirk) DeviceQuirks.get(SmallDisplaySizeQuirk.class);
    }

    public TaskAdapter(int tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    public TaskAdapter(s1.m_2 outputOptionsInternal) {
        this.tag = 12;
        // getClass() serves as a null check, so a null argument throws before any field is set.
        outputOptionsInternal.getClass();
        this.data = outputOptionsInternal;
    }

    @Override
    public void a(Object result) {
        // Only tags 0 to 2 forward a success: tag 0 ignores the value and forwards null, and tag 2
        // widens an Integer, e.g. 5 becomes 5L.
        switch (this.tag) {
            case 0:
                g1_2.b(null, (cd.x_2) this.data);
                return;
            case 1:
                g1_2.b((v0.g0_2) result, (cd.x_2) this.data);
                return;
            case 2:
                g1_2.b(((Integer) result).longValue(), (cd.x_2) this.data);
                return;
            case 8:
                return;
            case 13:
                return;
            default:
                return;
        }
    }

    @Override
    public long f(int index) {
        // Only index 0 passes the check, and its time is 0.
        gf.a_2.m(index == 0);
        return 0L;
    }

    @Override
    public int c(long timeUs) {
        // Returns 0 for any negative time and -1 from time 0 on, e.g. c(-1) is 0 and c(0) is -1.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public List g(long timeUs) {
        // Returns the list held in data for any time at or after 0, and an empty list before that.
        return timeUs >= 0 ? (List) this.data : Collections.emptyList();
    }

    @Override
    public void b(Object result) {
        ((lc.o_2) this.data).b(result);
    }

    /**
     * Failures go to lc.o_2.c with the code "sqlite_error", then the message, then the details.
     */
    @Override
    public void k(Object details, String message) {
        ((lc.o_2) this.data).c("sqlite_error", message, details);
    }

    @Override
    public void j() {
    }

    @Override
    public int i() {
        return 1;
    }

    @Override
    public void d(Object value) {
        switch (this.tag) {
            case 22: {
                d7.b callback = (d7.b) value;
                LocationResult locationResult = (LocationResult) this.data;
                // The callback's lock is held so that checking its listener and delivering the
                // location happen as one step with respect to other code locking the same
                // callback.
                synchronized (callback) {
                    // With no position listener registered, the client removes its registration
                    // through c_3.e and reports error 2 to the error callback, if there is one.
                    if (callback.c.h == null) {
                        Log.e("FlutterGeolocator", "LocationCallback was called with empty locationResult or no positionChangedCallback was registered.");
                        d7.c_2 client = callback.c;
                        client.c_3.e(client.b_2);
                        c7.a_2 errorCallback = callback.c.g;
                        if (errorCallback != null) {
                            errorCallback.onError(2);
                            return;
                        }
                        return;
                    } else {
                        List list = locationResult.a;
                        int size = list.size();
                        // The most recent location is the last entry.
                        Location location = size == 0 ? null : (Location) list.get(size - 1);
                        if (location != null) {
                            if (location.getExtras() == null) {
                                location.setExtras(Bundle.EMPTY);
                            }
                            if (callback.a != null) {
                                location.getExtras().putBoolean("geolocator_use_mslAltitude", callback.a.d);
                            }
                            // The location goes first to c.d and then to the position listener.
                            callback.c.d.a(location);
                            callback.c.h.a(location);
                            return;
                        }
                        return;
                    }
                }
            }
            default: {
                d4.f_2 state = ((z8.g_2) this.data).d;
                l8.f_2 pending;
                // Flag a is cleared and the pending item is read under the state lock, while
                // delivery happens after the lock is released.
                synchronized (state) {
                    state.a = false;
                    pending = (l8.f_2) ((j8.i_2) state.b_2).a_4;
                }
                if (pending != null) {
                    ((z8.a_2) state.c).c(pending, 2441);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void h() {
        w1 surfaceRequest = (w1) this.data;
        // d() runs before k is completed with null.
        surfaceRequest.d();
        surfaceRequest.k.b(null);
    }

    @Override
    public Object get() {
        Context context = (Context) ((kb.c_2) this.data).b;
        // Each call builds a new i8.e_2 from the Context held in field b of kb.c_2.
        d7.e_2 first = new d7.e_2(19);
        wa.d second = new wa.d(18);
        return new i8.e_2(context, first, second, 27);
    }

    @Override
    public void e(Throwable error) {
        // The catch passes every throwable on through sneakyThrow, so a checked exception escapes
        // unchanged even though e declares none.
        try {
            switch (this.tag) {
                case 0:
                    g1_2.a((cd.x_2) this.data, error);
                    return;
                case 1:
                    // A v0.n_2 failure is treated as a normal null result rather than an error.
                    if (error instanceof v0.n_2) {
                        g1_2.b(null, (cd.x_2) this.data);
                        return;
                    } else {
                        g1_2.a((cd.x_2) this.data, error);
                        return;
                    }
                case 2:
                    if (error instanceof v0.n_2) {
                        g1_2.b(null, (cd.x_2) this.data);
                        return;
                    } else {
                        g1_2.a((cd.x_2) this.data, error);
                        return;
                    }
                case 8:
                    e1.j_2.X("VideoEncoderSession", "VideoEncoder configuration failed.", error);
                    l1.h encoderSession = (l1.h) this.data;
                    encoderSession.l();
                    return;
                case 13:
                    ((v0.f1_2) this.data).close();
                    return;
                default:
                    // Codec failures are reported with code 1, and any other error with code 0,
                    // each along with the error's message and the error itself.
                    boolean codecFailure = error instanceof MediaCodec.CodecException;
                    z1.x_2 errorSink = (z1.x_2) ((s0.b) this.data).b_2;
                    if (codecFailure) {
                        MediaCodec.CodecException codecException = (MediaCodec.CodecException) error;
                        errorSink.b(1, codecException.getMessage(), codecException);
                        return;
                    } else {
                        errorSink.b(0, error.getMessage(), error);
                        return;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void onSinkError(Exception exc) {
        t3.a_2.f("MediaCodecAudioRenderer", "Audio sink error", exc);
        t4.c0_2 eventDispatcher = ((z3.h0_2) this.data).k1;
        Handler handler = eventDispatcher.a;
        // The error is posted only when the dispatcher has a handler; otherwise it is only logged.
        if (handler != null) {
            handler.post(new z3.n_2(eventDispatcher, exc, 8));
        }
    }

    public long getAvailableBytes() {
        s1.m_2 outputOptions = (s1.m_2) this.data;
        try {
            if (outputOptions instanceof s1.m_2) {
                // Free space is read for the volume holding the output file's parent directory,
                // and any RuntimeException along the way returns Long.MAX_VALUE.
                File parentFile = outputOptions.b.c.getParentFile();
                parentFile.getClass();
                String path = parentFile.getPath();
                path.getClass();
                return new StatFs(path).getAvailableBytes();
            }
            throw new AssertionError("Unknown OutputOptions: " + outputOptions);
        } catch (RuntimeException e) {
            e1.j_2.X("OutputStorageImpl", "Fail to access the available bytes.", e);
            return Long.MAX_VALUE;
        }
    }

    public void applyPendingValue() {
        v0.y0_2 owner = (v0.y0_2) this.data;
        synchronized (owner.r) {
            // getAndSet(null) takes the pending value and clears it in one step, so each value is
            // applied at most once; K() runs only when it differs from H(), e.g. pending 3 with
            // H() at 3 does nothing.
            Integer pending = (Integer) owner.r.getAndSet(null);
            if (pending != null) {
                if (pending.intValue() != owner.H()) {
                    owner.K();
                }
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write throw sneakyThrow(t) so the
        // compiler sees the path end, but the method itself always throws.
        throw (T) thrown;
    }
}
