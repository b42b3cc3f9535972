/*
 * Logs any throwable as a warning under one fixed tag; the shown callers use it to swallow errors.
 */
package com.selnera;

import android.util.Log;

public class ExceptionLogger {
    public static void log(Throwable e) {
        Log.w("selnera", e);
    }
}
