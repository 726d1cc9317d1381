/*
 * Reads two device values and turns every failure into an empty string, so callers get neither
 * null nor an exception. getMac formats the wlan0 interface's hardware address as lowercase hex
 * pairs joined by colons, and getSimInfo asks the telephony service for the SIM operator code.
 */
package cn.jiguang.core.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

public final class HardwareHelper {

    // the Wi-Fi interface's MAC address, or "" when it cannot be read
    public static String getMac(Context context) {
        try {
            // getByName gives null when there is no interface of that name; that case and a null
            // hardware address both end in "".
            NetworkInterface wifi = NetworkInterface.getByName("wlan0");
            byte[] address = wifi == null ? null : wifi.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte part : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                // %02x prints a signed byte as two lowercase hex digits, e.g. -1 as ff and 10 as
                // 0a, so a six-byte address gives 17 characters.
                mac.append(String.format("%02x", part));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // the SIM's operator code (MCC and MNC), or "" when there is none
    public static String getSimInfo(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephony.getSimOperator();
            // A null operator is mapped to "" like a failure; an empty one passes through as it
            // is.
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }
}
