/*
 * Tests MainActivity's method channel handlers by calling them straight from messenger.handlers,
 * as Dart would, and polling the main looper for each reply. Covered are the device channel's
 * signal reading for each network kind, the advertising id, the second channel's store request
 * with and without the store package, and unknown methods on both channels.
 */
package nativebridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dramelor.inti_presta.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class MainChannelHandlerTest {
    private static final String DEVICE = "inti.presta/device";
    private static final String REVIEW = "inti.presta/review";
    /**
     * A fresh activity is built for each test instance, so device readings set by one test do not
     * reach another.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * call appends replies here and takes the first one off, so the list is empty again between
     * calls.
     */
    private final List<Object> replies = new ArrayList<>();

    /** Calls the channel as Dart would and waits for the reply. */
    private Object call(String channel, String method, Object args) throws InterruptedException {
        // The handler is looked up by channel name. An error is recorded as "CODE: message" and
        // notImplemented as a plain string, so tests compare every outcome as a value.
        activity.messenger.handlers.get(channel).onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object value) { replies.add(value); }
            public void error(String code, String message, Object details) { replies.add(code + ": " + message); }
            public void notImplemented() { replies.add("not implemented"); }
        });
        // Up to 300 rounds of idling plus 10 ms sleeps wait about 3 s, for handlers that answer
        // later through the main looper. With no reply by then, remove(0) throws.
        for (int i = 0; i < 300 && replies.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return replies.remove(0);
    }

    /**
     * Builds the map a signal reply is expected to equal. dbm is null when there is no reading.
     */
    private static Map<String, Object> signal(int level, Integer dbm, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("signalLevel", level);
        map.put("signalDbm", dbm);
        map.put("signalType", type);
        return map;
    }

    @Test
    public void signalInfoReadsWifiAndMobileAndAnswersUnknownOtherwise() throws Exception {
        // Before any reading is set, both wifi and mobile answer level -1, no dBm and type
        // "unknown".
        Map<String, Object> unknown = signal(-1, null, "unknown");
        assertEquals(unknown, call(DEVICE, "getSignalInfo", Collections.singletonMap("net", "wifi")));
        assertEquals(unknown, call(DEVICE, "getSignalInfo", Collections.singletonMap("net", "mobile")));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-58);
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
                SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                        CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())).build());
        // Worked readings: a Wi-Fi RSSI of -58 gives level 4, and an LTE RSRP of -95 gives level
        // 3.
        assertEquals(signal(4, -58, "wifi"), call(DEVICE, "getSignalInfo", Collections.singletonMap("net", "wifi")));
        assertEquals(signal(3, -95, "mobile"), call(DEVICE, "getSignalInfo", Collections.singletonMap("net", "mobile")));
        // "none" gets its own type. Any other net value, or no arguments at all, answers unknown.
        assertEquals(signal(-1, null, "none"), call(DEVICE, "getSignalInfo", Collections.singletonMap("net", "none")));
        assertEquals(unknown, call(DEVICE, "getSignalInfo", Collections.singletonMap("net", "ethernet")));
        assertEquals(unknown, call(DEVICE, "getSignalInfo", null));
    }

    @Test
    public void advertisingIdIsTheDevicesIdAndEmptyWhenBlankOrZero() throws Exception {
        String id = (String) call(DEVICE, "getAdvertisingId", null);
        // By default the id is a lowercase UUID string.
        assertTrue(id, id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        // The ad service stand-in keeps the device's id here; a reset device shows zeros.
        activity.getSharedPreferences("adid_settings", 0).edit().putString("adid_key", activity.nullUuid).commit();
        // The all-zero id and a blank id both come back as an empty string.
        assertEquals("", call(DEVICE, "getAdvertisingId", null));
        activity.getSharedPreferences("adid_settings", 0).edit().putString("adid_key", " ").commit();
        assertEquals("", call(DEVICE, "getAdvertisingId", null));
    }

    @Test
    public void requestReviewFailsWithoutPlayStoreAndSucceedsWithIt() throws Exception {
        // Without com.android.vending installed the call fails with code -1 and an empty message.
        // Once that package is installed it succeeds with null.
        assertEquals("REVIEW_ERROR: Review Error(-1): ", call(REVIEW, "requestReview", null));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        assertNull(call(REVIEW, "requestReview", null));
    }

    @Test
    public void otherMethodsAreNotImplemented() throws Exception {
        // Methods a handler does not know are answered notImplemented on either channel.
        assertEquals("not implemented", call(DEVICE, "getBatteryLevel", null));
        assertEquals("not implemented", call(REVIEW, "openStore", null));
    }
}
