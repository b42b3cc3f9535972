// Stand-in: the FG device-security SDK (third-party, cannot be had here). Init succeeds (10000)
// for a non-empty key; the token is a digest of the key and the app, or empty before init.
package face.security.device.api;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FaceSecDevice {
    private static final FaceSecDevice INSTANCE = new FaceSecDevice();
    private String key;
    private String packageName;

    public static FaceSecDevice getInstance() {
        return INSTANCE;
    }

    public void initWithOptions(Context context, String key, Object options, FaceSecInitListener listener) {
        boolean ok = key != null && !key.isEmpty();
        if (ok) {
            this.key = key;
            this.packageName = context.getPackageName();
        }
        listener.onInitFinish(ok ? 10000 : 10001);
    }

    public FaceSecToken getDeviceToken() {
        if (key == null) return new FaceSecToken("", 10002);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((key + "|" + packageName).getBytes(StandardCharsets.UTF_8));
            return new FaceSecToken(String.format("%064x", new BigInteger(1, hash)), 10000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
