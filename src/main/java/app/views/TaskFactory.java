/*
 * Another kind-dispatched handler whose single int arg feeds every method. buildEvent picks an
 * event by kind, a() applies arg to a target object, and g() passes arg to an insets builder
 * chosen by API level. Only kinds 10 and 11 have their own branches in a(); every other kind takes
 * the y3.j_2 branch.
 */
package app.views;

import sdk.SdkConfig;

import android.os.Build;
import android.view.View;

import java.util.HashMap;

import app.capture.LivenessSession;
import app.capture.FaceDataUploader;

import q3.k0_2;
import q3.l0;

import tracking.EventProvider;
import tracking.TrackEvent;

import v2.f0_2;
import v2.g0_2;
import v2.h0_2;
import v2.i0_2;
import v2.j0_2;
import v2.m0_2;
import v2.y0_2;

public final class TaskFactory implements EventProvider, v2.h, t3.i_2 {
    public final int kind;
    public final int arg;

    public TaskFactory(int arg, int kind) { this.kind = kind; this.arg = arg; }
    /**
     * Only flags is kept, as arg; the other three arguments are not stored.
     */
    public TaskFactory(y3.a_2 onStartCommand, int flags, l0 loadStarted, l0 loadFailed) {
        // Kind 12 has no case of its own, so buildEvent and a() use their default branches.
        this.kind = 12;
        this.arg = flags;
    }

    @Override public TrackEvent buildEvent() {
        // Kinds 0 to 5 build non-immediate events carrying arg. Kinds 2 and 5 store it under
        // "label". Kinds 7 and 8 delegate. Every other kind, including 6 and 9 and up, uses
        // accessWaitTimeResult.
        switch (kind) {
            case 0: { String name = String.valueOf(SdkConfig.decode("kVGbiF2cpR2XhJXZtF2YfJ2dkVGciF2cpR2XhJXZtF2YfJ2d")); HashMap p = new HashMap(); p.put(SdkConfig.decode("==AZuFWbt92Qw1WZUJ3bs92YxxAZuFWct92Qw1WZUJ3cs92Y"), arg); TrackEvent e = new TrackEvent(); e.name = name; e.params = p; e.flush = false; return e; }
            case 1: { String name = String.valueOf(SdkConfig.decode("==AZlRncvBHc1N3X09mbfJ2dxxAZlRncvBHc1N3X09mcfJ2d")); HashMap p = new HashMap(); p.put(SdkConfig.decode("==AZuFWbt92Qw1WZUJ3bs92YxxAZuFWct92Qw1WZUJ3cs92Y"), arg); TrackEvent e = new TrackEvent(); e.name = name; e.params = p; e.flush = false; return e; }
            case 2: { String name = String.valueOf(SdkConfig.decode("kVGbsF2YfFmcl1WYj9lblB3bkVGcsF2YfFmcl1WYj9lclB3c")); HashMap p = new HashMap(); p.put("label", arg); TrackEvent e = new TrackEvent(); e.name = name; e.params = p; e.flush = false; return e; }
            case 3: { String name = String.valueOf(SdkConfig.decode("lRXYjlGbwVHZfRWZwBXarN3X0V2cfJ2dlRXYjlGcwVHZfRWZwBXcrN3X0V2cfJ2d")); HashMap p = new HashMap(); p.put(SdkConfig.decode("==AZuFWbt92Qw1WZUJ3bs92YxxAZuFWct92Qw1WZUJ3cs92Y"), arg); TrackEvent e = new TrackEvent(); e.name = name; e.params = p; e.flush = false; return e; }
            case 4: { String name = String.valueOf(SdkConfig.decode("==AZlR3clVXclJ3X0V2cfJ2dxxAZlR3clVXclJ3X0V2cfJ2d")); HashMap p = new HashMap(); p.put(SdkConfig.decode("==AZuFWbt92Qw1WZUJ3bs92YxxAZuFWct92Qw1WZUJ3cs92Y"), arg); TrackEvent e = new TrackEvent(); e.name = name; e.params = p; e.flush = false; return e; }
            case 5: { String name = String.valueOf(SdkConfig.decode("kVGbsF2YfFmcl1WYj9FdyFGdzVmckVGcsF2YfFmcl1WYj9FdyFGdzVmc")); HashMap p = new HashMap(); p.put("label", arg); TrackEvent e = new TrackEvent(); e.name = name; e.params = p; e.flush = false; return e; }
            // Case order does not matter here: kinds 7 and 8 each return the LivenessSession event
            // built from arg.
            case 8: return LivenessSession.newLabelEvent(arg);
            case 7: return LivenessSession.newStatusLabelEvent(arg);
            default: return FaceDataUploader.accessWaitTimeResult(arg);
        }
    }

    @Override public void a(Object target) {
        switch (kind) {
            // Kinds 10 and 11 need a k0_2 target. Every other kind, including 0 to 9, casts the
            // target to y3.j_2.
            case 10: ((k0_2) target).v(arg); break;
            case 11: ((k0_2) target).i(arg); break;
            default: {
                y3.j_2 holder = (y3.j_2) target;
                // Throws NullPointerException on a null holder before any field is written.
                holder.getClass();
                // v is set only when arg is 1 and is not cleared here, while l takes arg every
                // time.
                if (arg == 1) holder.v = true;
                holder.l = arg;
            }
        }
    }

    @Override public y0_2 g(View view, y0_2 insets) {
        m0_2 builder;
        int sdk = Build.VERSION.SDK_INT;
        // Thresholds are checked from the newest down, so the first match wins. API 33 gets i0_2
        // from the 31 branch, and API 28 and lower get f0_2.
        if (sdk >= 36) builder = new v2.l0(insets);
        else if (sdk >= 35) builder = new v2.k0_2(insets);
        else if (sdk >= 34) builder = new j0_2(insets);
        else if (sdk >= 31) builder = new i0_2(insets);
        else if (sdk >= 30) builder = new h0_2(insets);
        else if (sdk >= 29) builder = new g0_2(insets);
        else builder = new f0_2(insets);
        n2.b emptyInsets = n2.b.e;
        // arg goes to d together with n2.b.e, and b() gives the value returned to the caller.
        builder.d(arg, emptyInsets);
        return builder.b();
    }
}
