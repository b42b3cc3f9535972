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

/**
 * Each method casts payload to the type it expects, so an instance must be built with a payload
 * matching the method that will be called.
 */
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
        self.d_2.getClass();
        if (t0_2.h(value, result)) {
            // g is overwritten only when the check on the result passes. Otherwise it keeps its
            // earlier value.
            self.g = 5000000000L;
        }
        return self.i.a(result);
    }

    @Override public TrackEvent buildEvent() {
        switch (kind) {
            case 0: { String lbl = (String) payload; String name = String.valueOf(SdkConfig.decode("=M3clN2Y1N3X0V2cfJ2dxM3clN2Y1N3X0V2cfJ2d")); HashMap p = new HashMap(); p.put("label", lbl); p.put(SdkConfig.decode("==AZuFWbt92Qw1WZUJ3bs92YxxAZuFWct92Qw1WZUJ3cs92Y"), value); TrackEvent e = new TrackEvent(); e.name = name; e.params = p; e.flush = false; return e; }
            default: { Exception e2 = (Exception) payload; String name = String.valueOf(SdkConfig.decode("==AZlxWahZ2X0V2cfJ2dxxAZlxWchZ2X0V2cfJ2d")); HashMap p = new HashMap(); p.put(SdkConfig.decode("==AZuFWbt92Qw1WZUJ3bs92YxxAZuFWct92Qw1WZUJ3cs92Y"), value); p.put("message", e2.getMessage()); TrackEvent e2e = new TrackEvent(); e2e.name = name; e2e.params = p; e2e.flush = false; return e2e; }
        }
    }

    @Override public void a(Object target) {
        switch (kind) {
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
        int val = value;
        ((e1.k_2)plugin.d).execute(new k6.a_2(plugin, callback, val, 3));
        return "setExposureCompensationIndex[" + val + "]";
    }
}
