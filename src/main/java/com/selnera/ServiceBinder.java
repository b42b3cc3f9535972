/*
 * Binds to the service an intent names, reads an OAID from its binder with a caller-supplied
 * parser, unbinds at once and hands the result to the callback. Failures in parsing, unbinding or
 * the callback itself are logged and swallowed. A failed parse or a failed bind still gives the
 * callback "empty".
 */
package com.selnera;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class ServiceBinder {
    public interface BinderParser {
        String parse(IBinder binder) throws RemoteException;
    }

    public static void bind(final Context context, Intent intent, final OaidCallback callback, final BinderParser parser) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                String oaid = null;
                try {
                    // A throwing parser leaves oaid null, which deliver turns into "empty".
                    oaid = parser.parse(service);
                } catch (Throwable e) {
                    ExceptionLogger.log(e);
                }
                try {
                    // Unbinds right after the single read, so each connection is used once.
                    context.unbindService(this);
                } catch (Throwable e) {
                    ExceptionLogger.log(e);
                }
                deliver(callback, oaid);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // A true return means the answer arrives later through onServiceConnected; a false
            // return or an exception delivers "empty" immediately.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return;
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
        deliver(callback, null);
    }

    private static void deliver(OaidCallback callback, String oaid) {
        // A null callback makes delivery a no-op.
        if (callback == null) {
            return;
        }
        try {
            // A null or empty oaid becomes "empty", so callbacks never receive null from here.
            callback.onResult(StringUtils.isEmpty(oaid) ? "empty" : oaid);
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
    }
}
