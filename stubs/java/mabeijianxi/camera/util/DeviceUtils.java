package mabeijianxi.camera.util;

import android.os.Build;

/**
 * Stand-in for the video-capture SDK's device helper.
 */
public class DeviceUtils {

    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("zte");
    }
}
