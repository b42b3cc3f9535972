// Stand-in: DataVisor's device-token client (a third-party SDK that cannot be had here). The token
// is a digest of what it is given and of the device, delivered on a thread of its own.
package com.datavisor.vangogh.face;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DVTokenClient {
    public interface InitResultListener {
        void onResult(String token, int code);
    }

    private static DVTokenClient instance;
    private final Context context;
    private String domain = "";

    private DVTokenClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DVTokenClient getInstance(Context context) {
        if (instance == null) instance = new DVTokenClient(context);
        return instance;
    }

    public void setDVCustomDomain(String domain) {
        this.domain = domain;
    }

    public void initToken(String appKey, String channel, Object options, InitResultListener listener) {
        new Thread(() -> {
            if (appKey == null || appKey.isEmpty()) {
                listener.onResult(null, -1);
                return;
            }
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            listener.onResult(digest(domain + "|" + appKey + "|" + channel + "|" + device), 0);
        }).start();
    }

    static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
