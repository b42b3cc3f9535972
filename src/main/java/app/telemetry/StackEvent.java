/*
 * Serves several roles chosen by mode. As an EventProvider it turns the string into a crash event
 * (mode 0), a handled-exception event (mode 1), or, in any other mode, a bare event named by the
 * string. It also implements the j9 callbacks t and O, whose branches use the same string. The
 * helper constructor ignores its helper and fixes mode at 6.
 */
package app.telemetry;

import app.camera.pipeline.o_2;

import android.text.TextUtils;
import android.util.Pair;

import eb.b0_2;
import eb.e0_2;

import tracking.EventProvider;
import tracking.TrackEvent;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public final class StackEvent implements EventProvider, j9.g_2, j9.a_2 {
    /**
     * Holds a stack trace in modes 0 and 1, and an event name in the other event modes. t and O
     * use it as the value they label, compare or pair.
     */
    public final String stack;
    public final int mode;

    public StackEvent(o_2 helper, String tag) {
        mode = 6;
        stack = tag;
    }

    public StackEvent(String stackTrace, int mode) {
        this.mode = mode;
        stack = stackTrace;
    }

    /**
     * Mode 3 passes the string to arg.a labelled S, and every other mode labels it U; arg.c() is
     * called after a returns, and a's result is returned.
     */
    @Override
    public j9.o_2 t(Object param) {
        e0_2 arg = (e0_2) param;
        switch (mode) {
            case 3: {
                arg.getClass();
                j9.o_2 result = arg.a(new b0_2("S", stack));
                arg.c();
                return result;
            }
            default: {
                arg.getClass();
                j9.o_2 result = arg.a(new b0_2("U", stack));
                arg.c();
                return result;
            }
        }
    }

    /**
     * Mode 5 returns the string only when the task succeeded and its text ends with it, and
     * otherwise throws ExecutionException. With stack "abc", "xyzabc" passes while "abx" and ""
     * fail. Other modes turn a failure into an exception result and a success into a Pair of the
     * result text and this string.
     */
    @Override
    public Object O(j9.h param) throws ExecutionException {
        switch (mode) {
            case 5: {
                if (!param.g()) {
                    throw new ExecutionException(param.d());
                }
                String value = (String) param.e();
                if (TextUtils.isEmpty(value) || !value.endsWith(stack)) {
                    throw new ExecutionException(new IllegalArgumentException("Unexpected Error: FID NOT matching!"));
                } else {
                    return stack;
                }
            }
            default: {
                j9.o_2 result;
                if (!param.g()) {
                    result = android.support.v4.media.session.b.forException(o_2.n(param));
                } else {
                    String val = (String) param.e();
                    result = android.support.v4.media.session.b.forResult(new Pair(val, stack));
                }
                return result;
            }
        }
    }

    @Override
    public TrackEvent buildEvent() {
        switch (mode) {
            case 0: {
                HashMap data = new HashMap();
                data.put("level", "Crash");
                data.put("stack", stack);
                TrackEvent result = new TrackEvent();
                result.name = "sdk_crashed";
                result.params = data;
                result.flush = false;
                return result;
            }
            case 1: {
                HashMap data = new HashMap();
                data.put("level", "Warning");
                data.put("stack", stack);
                TrackEvent result = new TrackEvent();
                result.name = "exception_handled";
                result.params = data;
                result.flush = false;
                return result;
            }
            default: {
                // String.valueOf turns a null name into "null" rather than throwing; the event
                // carries no params.
                String eventName = String.valueOf(stack);
                HashMap data = new HashMap();
                TrackEvent result = new TrackEvent();
                result.name = eventName;
                result.params = data;
                result.flush = false;
                return result;
            }
        }
    }
}
