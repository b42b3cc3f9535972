/*
 * Serves several callback interfaces through one object. Its kind chooses the branch in buildEvent
 * and a(), while value and payload carry the data. Each method casts payload to the type it needs,
 * so a handler only works for the calls its payload was built for.
 */
package app.views;

import sdk.SdkConfig;

import android.hardware.camera2.TotalCaptureResult;

import b1.t0_2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;

import o0.m0_2;

import q3.k0_2;
import q3.r0_2;
import q3.z;

import tracking.EventProvider;
import tracking.TrackEvent;

import x3.y0_2;

public final class ResultHandler implements EventProvider, m.d, f1.a_2, e2.j_2, t3.i_2 {
    public final int kind;
    public final Object payload;
    public final int value;

    public ResultHandler(int value, int kind, Object payload) { this.kind = kind; this.payload = payload; this.value = value; }
    /**
     * Kind 1 sends buildEvent to its default branch, which reads the exception's message.
     */
    public ResultHandler(int value, Exception payload) {
        this.kind = 1;
        this.value = value;
        this.payload = payload;
    }

    @Override public ListenableFuture apply(Object input) {
        m0_2 self = (m0_2) payload;
        TotalCaptureResult result = (TotalCaptureResult) input;
        // Calling getClass() on a null d_2 throws NullPointerException before the capture result
        // is used.
        self.d_2.getClass();
        if (t0_2.h(value, result)) {
            // This is set only when t0_2.h accepts value and the result; the call below runs
            // either way.
            self.g = 5000000000L;
        }
        return self.i.a(result);
    }

    @Override public TrackEvent buildEvent() {
        // Kind 0 needs a String payload. Every other kind takes the Exception branch, whose
        // message may be null and is stored as it is. Both branches build non-immediate events
        // carrying value.
        switch (kind) {
            case 0: { String label = (String) payload; String name = String.valueOf(SdkConfig.decode("=M3clN2Y1N3X0V2cfJ2dxM3clN2Y1N3X0V2cfJ2d")); HashMap params = new HashMap(); params.put("label", label); params.put(SdkConfig.decode("==AZuFWbt92Qw1WZUJ3bs92YxxAZuFWct92Qw1WZUJ3cs92Y"), value); TrackEvent event = new TrackEvent(); event.name = name; event.params = params; event.flush = false; return event; }
            default: { Exception error = (Exception) payload; String name = String.valueOf(SdkConfig.decode("==AZlxWahZ2X0V2cfJ2dxxAZlxWchZ2X0V2cfJ2d")); HashMap params = new HashMap(); params.put(SdkConfig.decode("==AZuFWbt92Qw1WZUJ3bs92YxxAZuFWct92Qw1WZUJ3cs92Y"), value); params.put("message", error.getMessage()); TrackEvent event = new TrackEvent(); event.name = name; event.params = params; event.flush = false; return event; }
        }
    }

    @Override public void a(Object target) {
        switch (kind) {
            // Kind 5 needs a y0_2 payload and calls s(value). Any other kind needs a z payload,
            // which is passed to n along with value.
            case 5: { y0_2 ret = (y0_2) payload; k0_2 host = (k0_2) target; r0_2 sess = ret.a; host.s(value); break; }
            default: ((k0_2) target).n((z) payload, value); break;
        }
    }

    @Override public void b() {
        m.e_2 session = (m.e_2) payload;
        session.i(value, session.d);
    }

    @Override public Object n(e2.i_2 callback) {
        l8.n_2 plugin = (l8.n_2) payload;
        ((e1.k_2)plugin.d).execute(new k6.a_2(plugin, callback, value, 3));
        // The label names the queued work; for example, value 2 gives
        // "setExposureCompensationIndex[2]".
        return "setExposureCompensationIndex[" + value + "]";
    }
}
