/*
 * Reports the device's IPv4 address on wifi, read through WifiManager, and on the other network
 * interfaces, read through NetworkInterface.
 */
package ai.advance.event;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The device's IPv4 addresses on wifi and on the mobile network.
 */
public final class NetUtils {

    public static String getWifiAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        // The int holds the address lowest byte first, so 0x0101A8C0 prints as 192.168.1.1.
        return String.format(Locale.ENGLISH, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }

    public static String getMobileAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces whose names start with wlan are skipped; the first non-loopback IPv4
                // address of the rest, in enumeration order, is returned.
                if (nif.getName().startsWith("wlan")) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Returns null when no such address exists or listing the interfaces fails.
        return null;
    }
}
