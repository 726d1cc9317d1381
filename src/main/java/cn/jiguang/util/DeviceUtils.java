/*
 * Thin entry points for device values. The IMEI and MAC calls delegate to AndroidUtils and
 * HardwareHelper, and hash gives the MD5 of a string as 32 lowercase hex characters.
 */
package cn.jiguang.util;

import android.content.Context;

import cn.jiguang.core.helper.HardwareHelper;

import java.security.MessageDigest;

public final class DeviceUtils {

    public static String getImei(Context context) {
        return AndroidUtils.getImei(context);
    }

    public static String getMac(Context context) {
        return HardwareHelper.getMac(context);
    }

    // the MD5 of the text in hex, or "" when it cannot be made
    public static String hash(String text) {
        try {
            // A null text throws NullPointerException inside the try, so it also gives "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte part : digest) {
                hex.append(String.format("%02x", part));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
