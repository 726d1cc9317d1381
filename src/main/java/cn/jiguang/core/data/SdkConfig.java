package cn.jiguang.core.data;

// The SDK's settings and the device ids DeviceInfo collects. Nothing registers the SDK in this
// app, so it has no channel and no user id, and stats are off.
public final class SdkConfig {

    /**
     * These four have no setter, so they keep Java's defaults: a null channel, stats off, uid 0
     * and report time 0.
     */
    private static String channel;
    private static boolean statsEnabled;
    private static long uid;
    private static long reportTime;
    /**
     * These stay null until DeviceInfo sets them.
     */
    private static String deviceId;
    private static String imsi;
    private static String iccid;

    public static String getChannel() {
        return channel;
    }

    public static boolean isStatsEnabled() {
        return statsEnabled;
    }

    public static long getUid() {
        return uid;
    }

    public static long getReportTime() {
        return reportTime;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String value) {
        deviceId = value;
    }

    public static String getImsi() {
        return imsi;
    }

    public static void setImsi(String value) {
        imsi = value;
    }

    public static void setIccid(String value) {
        iccid = value;
    }
}
