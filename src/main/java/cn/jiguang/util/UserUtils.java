package cn.jiguang.util;

import android.content.Context;

import cn.jiguang.core.data.SdkConfig;

public final class UserUtils {

    // the id the SDK is registered under
    public static String getUserId(Context context) {
        // A uid of 0 gives "0", never null.
        return String.valueOf(SdkConfig.getUid());
    }
}
