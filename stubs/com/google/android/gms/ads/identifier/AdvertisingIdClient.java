// Stands in for Play services' AdvertisingIdClient: getAdvertisingIdInfo(context) gives the info,
// getId() the ad id. The device's id is kept in the "adid_settings" preferences and made on first
// use.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
    /**
     * Never blocks or throws on any thread, unlike Play services; the id is a stored random UUID.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("adid_settings", Context.MODE_PRIVATE);
        String id = prefs.getString("adid_key", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("adid_key", id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String advertisingId;

        public Info(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }
}
