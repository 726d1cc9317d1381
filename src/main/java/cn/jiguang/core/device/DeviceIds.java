package cn.jiguang.core.device;

import cn.jiguang.core.data.SdkConfig;

public final class DeviceIds {

    // the device id and the IMSI that DeviceInfo stored, joined by a comma
    public static String getIds() {
        // Java string joining writes an unset id as "null", so the result is "null,null" before
        // either id is stored.
        return SdkConfig.getDeviceId() + "," + SdkConfig.getImsi();
    }
}
