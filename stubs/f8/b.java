// Stands in for Play services' AdvertisingIdClient: a(context) gives the info, b = the ad id.
// The device's id is kept in the "adid_settings" preferences and made on first use.
package f8;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class b {
    public final String b;

    public b(String id) {
        this.b = id;
    }

    public static b a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("adid_settings", Context.MODE_PRIVATE);
        String id = prefs.getString("adid_key", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("adid_key", id).apply();
        }
        return new b(id);
    }
}
