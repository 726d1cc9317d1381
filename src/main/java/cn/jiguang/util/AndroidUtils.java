/*
 * Static lookups over Build and TelephonyManager, with each phone-id call making its own service
 * lookup through telephony(). getDeviceId and getIccid treat an empty id like a failure and give
 * the fallback. getImei and getImsi pass the value through and give null when the call throws.
 */
package cn.jiguang.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

// Device and system values. The phone ids need the phone-state permission; without it (or
// without a phone) they give the fallback, or null.
public final class AndroidUtils {

    // leads the device info string
    public static String platformTag = "android";

    public static String getVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String buildSdkInfo(Context context, String sdkVersions) {
        // Joined by commas; e.g. package com.example.app on API level 30 with sdkVersions "v1"
        // gives "com.example.app,30,v1".
        return context.getPackageName() + "," + Build.VERSION.SDK_INT + "," + sdkVersions;
    }

    public static String getDeviceId(Context context, String fallback) {
        try {
            String id = telephony(context).getDeviceId();
            // StringUtils.isEmpty covers both null and "", so either one yields the fallback.
            return StringUtils.isEmpty(id) ? fallback : id;
        } catch (Exception e) {
            return fallback;
        }
    }

    public static String getImei(Context context) {
        try {
            return telephony(context).getImei();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getIccid(Context context, String fallback) {
        try {
            String iccid = telephony(context).getSimSerialNumber();
            // As in getDeviceId, a null or empty serial gives the fallback.
            return StringUtils.isEmpty(iccid) ? fallback : iccid;
        } catch (Exception e) {
            return fallback;
        }
    }

    private static TelephonyManager telephony(Context context) {
        // Cast without a null check: when the service is missing, the call on it throws
        // NullPointerException, which each caller's catch turns into its fallback or null.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
