/*
 * A single Runnable that picks one of several unrelated actions by mode and applies the boolean
 * flag to target, cast to the type that mode expects. Mode 0 calls TelemetryMonitor.uploadPending
 * and mode 1 rebuilds the liveness screen. Mode 3 notifies a LivenessPresenter of cancellation.
 * The remaining modes toggle state on camera, zoom, recorder and engine objects. A target of the
 * wrong type for its mode fails with ClassCastException when run.
 */
package app.telemetry;

import aai.liveness.activity.LivenessActivity;

import android.util.SparseArray;
import android.view.View;

import app.capture.LivenessPresenter;

import com.dramelor.inti_presta.R;

import e2.l_2;
import e2.m_2;

import o0.b0_2;
import o0.g1_2;
import o0.n_2;

import s1.g0_2;
import s1.x_2;
import s1.y_2;

import t3.f0_2;

import t4.c0_2;

import x3.a0_2;
import x3.p_2;
import x3.v_2;

public final class ActionRunnable implements Runnable {
    /**
     * Typed as Object because its real type depends on mode; run() casts it in each branch.
     */
    public final Object target;
    public final boolean flag;
    public final int mode;

    public ActionRunnable(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Any mode other than 0 to 6 falls into the default branch, not just 7.
        switch (mode) {
            case 0:
                TelemetryMonitor.uploadPending((TelemetryMonitor) target, flag);
                break;
            case 1: {
                LivenessActivity livenessActivity = (LivenessActivity) target;
                // All view work is skipped once the activity is finishing or destroyed, so a task
                // that runs late does not touch a dead window.
                if (!livenessActivity.isFinishing() && !livenessActivity.isDestroyed()) {
                    livenessActivity.setContentView(R.layout.activity_liveness);
                    livenessActivity.bindViews();
                    livenessActivity.initViews();
                    // A true flag shows the error layout and back button and hides the preview and
                    // detection overlays. A false flag resets the action results and starts
                    // detection.
                    if (flag) {
                        livenessActivity.errorLayout.setVisibility(View.VISIBLE);
                        livenessActivity.previewView.setVisibility(View.INVISIBLE);
                        livenessActivity.maskView.setVisibility(View.INVISIBLE);
                        livenessActivity.tipView.setVisibility(View.INVISIBLE);
                        livenessActivity.timerView.setVisibility(View.INVISIBLE);
                        livenessActivity.progressView.setVisibility(View.INVISIBLE);
                        livenessActivity.backButton.setVisibility(View.VISIBLE);
                    } else {
                        livenessActivity.actionResults = new SparseArray();
                        livenessActivity.startDetection();
                    }
                }
            }
            break;
            case 2: {
                b0_2 useCaseAdapter = (b0_2) target;
                boolean mirrorX = flag;
                // The assignment stores flag in i0 before the test, so i0 is updated even when n0
                // is neither 4 nor 5 and J is skipped.
                if ((useCaseAdapter.i0 = mirrorX) && (useCaseAdapter.n0 == 4 || useCaseAdapter.n0 == 5)) {
                    useCaseAdapter.J(false);
                }
            }
            break;
            case 3:
                LivenessPresenter.callNotifyCancelled((LivenessPresenter) target, flag);
                break;
            case 4: {
                u0.b zoomControl = (u0.b) target;
                boolean enabled = flag;
                // Work happens only when the state actually changes; setting the current value
                // again does nothing.
                if (zoomControl.a != enabled) {
                    zoomControl.a = enabled;
                    if (enabled) {
                        // When enabling while b is set, a future is created and completed by a
                        // task run on consumer.c. A callback is attached on executor d, and b is
                        // cleared, so this runs once per enable.
                        if (zoomControl.b) {
                            n_2 consumer = zoomControl.c;
                            consumer.getClass();
                            e2.i_2 completer = new e2.i_2();
                            completer.c = new m_2();
                            l_2 future = new l_2(completer);
                            completer.b = future;
                            completer.a = o0.g_2.class;
                            try {
                                consumer.c.execute(new o0.f_2(consumer, completer, 0));
                                completer.a = "updateSessionConfigAsync";
                            } catch (Exception e) {
                                future.b(e);
                            }
                            f1.j_2.f(future).a(new g1_2(15, zoomControl), zoomControl.d);
                            zoomControl.b = false;
                        }
                    } else {
                        // When disabling, any pending g receives this exception and is then
                        // cleared, so a second disable finds it null.
                        v0.n_2 cameraControl = new v0.n_2("The camera control has became inactive.");
                        if (zoomControl.g != null) {
                            zoomControl.g.d(cameraControl);
                            zoomControl.g = null;
                        }
                    }
                }
            }
            break;
            case 5: {
                x_2 outputStream = (x_2) target;
                boolean microphoneMuted = flag;
                g0_2 processInfo = (g0_2) outputStream.b_2;
                // Only a real change of mute state is stored and followed by K(true); a repeat of
                // the same state is just logged.
                if (processInfo.Y != microphoneMuted) {
                    processInfo.Y = microphoneMuted;
                    processInfo.K(true);
                } else {
                    e1.j_2.W("Recorder", "Audio source silenced transitions to the same state " + microphoneMuted);
                }
            }
            break;
            case 6: {
                y_2 outputStream = (y_2) target;
                boolean microphoneMuted = flag;
                v1.c_2 source = outputStream.a;
                source.q = microphoneMuted;
                // q is updated every time, but a() runs only while g equals 2.
                if (source.g == 2) {
                    source.a();
                }
            }
            break;
            default: {
                c0_2 listeners = (c0_2) target;
                boolean resultEvent = flag;
                v_2 result = listeners.b;
                String tag = f0_2.a_4;
                a0_2 engine;
                // a0 is updated, and n.e is called with code 23 and a p_2 carrying flag, only when
                // the new value differs from the stored one.
                if ((engine = result.a).a0 != resultEvent) {
                    engine.a0 = resultEvent;
                    engine.n.e(23, new p_2(2, flag));
                }
            }
            break;
        }
    }
}
