/*
 * Obtains device tokens from two clients and builds a JSON snapshot of the device. getDVToken and
 * getAliFGToken each store the caller's listener in a field and parse metaInfo as JSON, whose
 * boolean "a" turns the client on. They start initialisation and report failure, init success and
 * the later token, each with milliseconds elapsed since the call. Callbacks read the listener
 * fields only when they fire, so the remove methods silence results still pending. buildDeviceInfo
 * stands apart: it gathers build, hardware, screen, storage, timing, package and network values
 * into one JSON string.
 */
package aai.security;

import ai.advance.event.NetUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import com.datavisor.vangogh.face.DVTokenClient;

import face.security.device.api.FaceSecDevice;
import face.security.device.api.FaceSecInitListener;
import face.security.device.api.FaceSecToken;

import cpu.CpuFilter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AAIDVID {

    /**
     * Listener fields are read at callback time rather than captured, so clearing them drops
     * results that arrive later.
     */
    private AliFGTokenListener mFGTokenListener;
    private DVTokenListener mDVTokenListener;
    /**
     * Init callbacks are kept in fields; the matching remove method clears each one together with
     * its listener.
     */
    private DVTokenClient.InitResultListener mDVInitResultListener;
    private FaceSecInitListener mFaceSecInitListener;

    /**
     * Reports init outcome and the later token to the listener, with elapsed milliseconds since
     * this call. Throws JSONException when metaInfo is not valid JSON or lacks a boolean "a".
     */
    public void getDVToken(String metaInfo, Context context, DVTokenListener listener) throws JSONException {

        // Start time for every report below; each duration is the current time minus this value,
        // cast to int.
        long currentTimeMillis = System.currentTimeMillis();
        mDVTokenListener = listener;

        // This callback looks up mDVTokenListener when it fires, so a listener removed in the
        // meantime receives nothing.
        mDVInitResultListener = new DVTokenClient.InitResultListener() {
            @Override
            public void onResult(String token, int code) {
                if (mDVTokenListener != null) {
                    mDVTokenListener.onGetDVTokenResult(new DVTokenResult(token, code, (int) (System.currentTimeMillis() - currentTimeMillis)));
                }
            }
        };

        // The client check comes before the input check, so a missing client reports "no_client"
        // even when metaInfo is empty.
        DVTokenClient client = DVTokenClient.getInstance(context);
        if (client == null) {
            if (mDVTokenListener != null) {
                mDVTokenListener.onInitClientFailed("no_client", (int) (System.currentTimeMillis() - currentTimeMillis));
            }
            return;
        }

        if (TextUtils.isEmpty(metaInfo)) {
            if (mDVTokenListener != null) {
                mDVTokenListener.onInitClientFailed("dfp_info_empty", (int) (System.currentTimeMillis() - currentTimeMillis));
            }
            return;
        }

        // getBoolean throws if "a" is missing or not a boolean, while the optString reads of "b",
        // "c" and "d" do not throw for missing keys.
        JSONObject obj = new JSONObject(metaInfo);
        if (obj.getBoolean("a")) {
            client.setDVCustomDomain(obj.optString("d"));
            client.initToken(obj.optString("b"), obj.optString("c"), null, mDVInitResultListener);
            // Success here only means initToken was started; the token itself arrives later
            // through mDVInitResultListener.
            if (mDVTokenListener != null) {
                mDVTokenListener.onInitClientSucceed((int) (System.currentTimeMillis() - currentTimeMillis));
            }
        } else {
            if (mDVTokenListener != null) {
                mDVTokenListener.onInitClientFailed("not_open", (int) (System.currentTimeMillis() - currentTimeMillis));
            }
        }
    }

    /**
     * Unlike getDVToken, an empty metaInfo is not screened, so it reaches the JSON parser and its
     * exception propagates unchecked.
     */
    public void getAliFGToken(String metaInfo, Context context, AliFGTokenListener listener) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            mFGTokenListener = listener;

            // With no instance, the failure is reported before metaInfo is parsed, so bad JSON
            // goes unnoticed in that case.
            FaceSecDevice instance = FaceSecDevice.getInstance();
            if (instance == null) {
                if (mFGTokenListener != null) {
                    mFGTokenListener.onInitClientFailed("ali_fg_no_client", (int) (System.currentTimeMillis() - currentTimeMillis));
                }
            } else {
                JSONObject obj = new JSONObject(metaInfo);
                if (obj.getBoolean("a")) {
                    // The lambda captures the start time and the instance, so onAliFGInit measures
                    // from this call and fetches the token from the same instance.
                    mFaceSecInitListener = code -> onAliFGInit(currentTimeMillis, instance, code);
                    instance.initWithOptions(context, obj.optString("k"), null, mFaceSecInitListener);
                } else {
                    if (mFGTokenListener != null) {
                        mFGTokenListener.onInitClientFailed("ali_fg_not_open", (int) (System.currentTimeMillis() - currentTimeMillis));
                    }
                }
            }
        } catch (Throwable thrown) {
            // JSON errors are passed on unchecked, as this method declares no exceptions
            throw rethrow(thrown);
        }
    }

    /**
     * Handles the init result code. 10000 is treated as success: it reports init success, then
     * fetches the device token on a new thread so this callback returns without waiting for it.
     * Any other code is reported as the prefix plus the code, e.g. 10001 becomes
     * "init_failed_code:10001".
     */
    private void onAliFGInit(long startTime, FaceSecDevice instance, int resultCode) {
        AliFGTokenListener listener = mFGTokenListener;
        if (resultCode == 10000) {
            if (listener != null) {
                listener.onInitClientSucceed((int) (System.currentTimeMillis() - startTime));
            }
            new Thread(() -> {
                final FaceSecToken tokenData = instance.getDeviceToken();
                // The listener is read again once the token is in hand, so a removal during the
                // fetch suppresses the result; the elapsed time covers both init and fetch.
                AliFGTokenListener tokenListener = mFGTokenListener;
                if (tokenListener != null) {
                    tokenListener.onGetFGTokenResult(new AliFGTokenResult(tokenData.token, tokenData.code, (int) (System.currentTimeMillis() - startTime)));
                }
            }).start();
        } else {
            if (listener != null) {
                listener.onInitClientFailed("init_failed_code:" + resultCode, (int) (System.currentTimeMillis() - startTime));
            }
        }
    }

    /**
     * Only nulls the fields, so pending callbacks skip reporting; nothing is called on the client
     * itself.
     */
    public void removeDVTokenListener() {
        mDVTokenListener = null;
        mDVInitResultListener = null;
    }

    public void removeAliFGTokenListener() {
        mFGTokenListener = null;
        mFaceSecInitListener = null;
    }

    /**
     * Each value is put under a key rebuilt by fromAscii. putOpt skips null values, so a missing
     * value leaves its key out, and each per-field try swallows put errors. A failure outside
     * those blocks, such as in getScreenSize or when reading storage, ends collection early. str
     * is stored unchanged.
     */
    public static String buildDeviceInfo(Context context, String str) {
        JSONObject object = new JSONObject();
        try {
            String manufacturerKey = fromAscii("109 97 110 117 102 97 99 116 117 114 101 114");
            String manufacturer = Build.MANUFACTURER;
            try {
                object.putOpt(manufacturerKey, manufacturer);
            } catch (Exception ignored) {
            }
            String cpuCountKey = fromAscii("99 112 117 67 111 114 101 78 117 109 98 101 114");
            int cpuCount = 0;
            try {
                // CpuFilter decides which entries count. If listFiles returns null, .length
                // throws, and the count stays 0.
                cpuCount = new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
            } catch (Exception ignored) {
            }
            Integer cpuCountValue = Integer.valueOf(cpuCount);
            try {
                object.putOpt(cpuCountKey, cpuCountValue);
            } catch (Exception ignored) {
            }
            String hardwareKey = fromAscii("104 97 114 100 119 97 114 101");
            String hardware = Build.HARDWARE;
            try {
                object.putOpt(hardwareKey, hardware);
            } catch (Exception ignored) {
            }
            String brandKey = fromAscii("98 114 97 110 100");
            String brand = Build.BRAND;
            try {
                object.putOpt(brandKey, brand);
            } catch (Exception ignored) {
            }
            String cpuAbiKey = fromAscii("99 112 117 65 66 73");
            String cpuAbi = Build.CPU_ABI;
            try {
                object.putOpt(cpuAbiKey, cpuAbi);
            } catch (Exception ignored) {
            }
            String cpuAbi2Key = fromAscii("99 112 117 65 66 73 50");
            String cpuAbi2 = Build.CPU_ABI2;
            try {
                object.putOpt(cpuAbi2Key, cpuAbi2);
            } catch (Exception ignored) {
            }
            String modelKey = fromAscii("109 111 100 101 108");
            String model = Build.MODEL;
            try {
                object.putOpt(modelKey, model);
            } catch (Exception ignored) {
            }
            String screenWidthKey = fromAscii("115 99 114 101 101 110 87 105 100 116 104");
            // getScreenSize runs once per dimension; getRealMetrics gives the full display size
            // rather than the app window.
            Object screenWidth = getScreenSize(context).first;
            try {
                object.putOpt(screenWidthKey, screenWidth);
            } catch (Exception ignored) {
            }
            String screenHeightKey = fromAscii("115 99 114 101 101 110 72 101 105 103 104 116");
            Object screenHeight = getScreenSize(context).second;
            try {
                object.putOpt(screenHeightKey, screenHeight);
            } catch (Exception ignored) {
            }
            String totalSpaceKey = fromAscii("100 105 115 107 84 111 116 97 108 83 105 122 101");
            // Total bytes of the data partition, as reported by File.getTotalSpace.
            Long totalSpace = Long.valueOf(Environment.getDataDirectory().getTotalSpace());
            try {
                object.putOpt(totalSpaceKey, totalSpace);
            } catch (Exception ignored) {
            }
            String bootTimeKey = fromAscii("98 111 111 116 84 105 109 101");
            Long bootTime = Long.valueOf(getBootTime());
            try {
                object.putOpt(bootTimeKey, bootTime);
            } catch (Exception ignored) {
            }
            String uptimeKey = fromAscii("117 112 84 105 109 101");
            Long uptime = Long.valueOf(SystemClock.uptimeMillis());
            try {
                object.putOpt(uptimeKey, uptime);
            } catch (Exception ignored) {
            }
            String lastUpdateTimeKey = fromAscii("97 112 112 76 97 115 116 85 112 100 97 116 101 84 105 109 101");
            Long lastUpdateTime = Long.valueOf(getAppLastUpdateTime(context));
            try {
                object.putOpt(lastUpdateTimeKey, lastUpdateTime);
            } catch (Exception ignored) {
            }
            String installTimeKey = fromAscii("97 112 112 73 110 115 116 97 108 108 84 105 109 101");
            Long installTime = Long.valueOf(getAppInstallTime(context));
            try {
                object.putOpt(installTimeKey, installTime);
            } catch (Exception ignored) {
            }
            // This key is always written with an empty string, never with a value read from the
            // device.
            String placeholderKey = fromAscii("105 109 101 105 65 110 100 114 111 105 100");
            try {
                object.putOpt(placeholderKey, "");
            } catch (Exception ignored) {
            }
            String packageNameKey = fromAscii("116 101 110 97 110 116 73 100");
            // The package name is written twice, here and again under a second key further down.
            String packageName = context.getPackageName();
            try {
                object.putOpt(packageNameKey, packageName);
            } catch (Exception ignored) {
            }
            String paramKey = fromAscii("108 111 99 97 108 68 101 118 105 99 101 73 100");
            try {
                object.putOpt(paramKey, str);
            } catch (Exception ignored) {
            }
            String defaultMacKey = fromAscii("119 105 102 105 77 97 99");
            try {
                // A fixed MAC string is stored, not one read from the device.
                object.putOpt(defaultMacKey, "02:00:00:00:00:00");
            } catch (Exception ignored) {
            }
            String wifiAddressKey = fromAscii("105 112 118 54 87 105 102 105 77 97 99");
            String wifiAddress = NetUtils.getWifiAddress(context);
            try {
                object.putOpt(wifiAddressKey, wifiAddress);
            } catch (Exception ignored) {
            }
            String mobileAddressKey = fromAscii("105 112 118 54 77 111 98 105 108 101 77 97 99");
            String mobileAddress = NetUtils.getMobileAddress(context);
            try {
                object.putOpt(mobileAddressKey, mobileAddress);
            } catch (Exception ignored) {
            }
            String androidIdKey = fromAscii("97 110 100 114 111 105 100 73 100");
            // versionName is declared early but only filled further down; it starts null, so a
            // failed package lookup leaves that key out through putOpt.
            String versionName = null;
            String androidId = null;
            try {
                // A lookup failure leaves androidId null, which putOpt then skips.
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            try {
                object.putOpt(androidIdKey, androidId);
            } catch (Exception ignored) {
            }
            String secondPackageNameKey = fromAscii("97 112 112 73 100");
            String secondPackageName = context.getPackageName();
            try {
                object.putOpt(secondPackageNameKey, secondPackageName);
            } catch (Exception ignored) {
            }
            String versionNameKey = fromAscii("97 112 112 86 101 114 115 105 111 110");
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {
            }
            try {
                object.putOpt(versionNameKey, versionName);
            } catch (Exception ignored) {
            }
        } catch (Throwable ignored) {
            // Collection stops at the first failure; the values gathered so far are returned
        }
        return object.toString();
    }

    private static long getBootTime() {
        // Boot time as wall clock minus elapsed realtime converted from nanoseconds to
        // milliseconds. For example, now at 5,000,000 ms with 3,000,000,000,000 ns elapsed
        // (3,000,000 ms) gives 2,000,000. The result moves if the wall clock is changed.
        return System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() / 1000000);
    }

    private static android.util.Pair<Integer, Integer> getScreenSize(Context context) {
        // Throws if the window service or display is unavailable; buildDeviceInfo's outer catch
        // absorbs that and stops collecting.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }

    private static long getAppLastUpdateTime(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // Returns 0 when the package lookup fails, so callers cannot tell a failure from a
            // zero timestamp.
            return packageManager.getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (Exception unused) {
            return 0;
        }
    }

    private static long getAppInstallTime(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // Same lookup as getAppLastUpdateTime but reads firstInstallTime; it also returns 0 on
            // any failure.
            return packageManager.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (Exception unused) {
            return 0;
        }
    }

    // Builds a string from space-separated decimal character codes
    private static String fromAscii(String codes) {
        StringBuilder sb = new StringBuilder();
        // Splits on single spaces, so a double space produces an empty token and Integer.parseInt
        // throws NumberFormatException.
        for (String code : codes.split(" ")) {
            sb.append((char) Integer.parseInt(code));
        }
        return sb.toString();
    }

    /**
     * The unchecked cast to T, which callers infer as RuntimeException, lets a checked Throwable
     * leave a method that declares none. The method never returns; the RuntimeException return
     * type only lets callers write throw rethrow(...) so the compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
