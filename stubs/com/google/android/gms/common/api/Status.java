// Stands in for Play services' Status.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class Status {
    public final int statusCode;
    public final String statusMessage;

    /**
     * Drops the resolution, unlike Play services' Status, which keeps it.
     */
    public Status(int statusCode, String statusMessage, PendingIntent resolution, Object connectionResult) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
